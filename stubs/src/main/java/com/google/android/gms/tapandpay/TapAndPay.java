// Stand-in for Google's tap-and-pay client library (on no registry that this build reaches): its
// entry point and values.
package com.google.android.gms.tapandpay;

import android.app.Activity;

public class TapAndPay {
    public static final int CARD_NETWORK_VISA = 1;
    public static final int CARD_NETWORK_MASTERCARD = 2;
    public static final int TOKEN_PROVIDER_VISA = 1;
    public static final int TOKEN_PROVIDER_MASTERCARD = 2;
    public static final String EXTRA_ISSUER_TOKEN_ID = "extra_issuer_token_id";

    public static TapAndPayClient getClient(Activity activity) {
        return new TapAndPayClient(activity);
    }
}
