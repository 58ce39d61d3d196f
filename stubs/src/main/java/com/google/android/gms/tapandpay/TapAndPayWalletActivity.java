// Stand-in for the wallet app's push-tokenization screen (Google's wallet is a device app that
// cannot run here): it adds the pushed card to the in-memory wallet and answers with its token id.
package com.google.android.gms.tapandpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class TapAndPayWalletActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        byte[] card = request.getByteArrayExtra("opc");
        if (card == null || card.length == 0) {
            setResult(RESULT_CANCELED);
        } else {
            TokenInfo token = new TokenInfo(UUID.randomUUID().toString(), request.getStringExtra("lastDigits"),
                    request.getStringExtra("displayName"), request.getIntExtra("network", 0));
            TapAndPayClient.wallet(this).tokens.add(token);
            setResult(RESULT_OK, new Intent().putExtra(TapAndPay.EXTRA_ISSUER_TOKEN_ID, token.getIssuerTokenId()));
        }
        finish();
    }
}
