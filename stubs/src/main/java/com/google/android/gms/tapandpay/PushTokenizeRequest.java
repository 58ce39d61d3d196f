// Stand-in for Google's tap-and-pay client library (on no registry that this build reaches): a card
// to push to the wallet.
package com.google.android.gms.tapandpay;

import android.content.Intent;

public class PushTokenizeRequest {
    final Intent extras = new Intent();

    public static class Builder {
        private final PushTokenizeRequest request = new PushTokenizeRequest();

        public Builder setOpaquePaymentCard(byte[] opaquePaymentCard) {
            request.extras.putExtra("opc", opaquePaymentCard);
            return this;
        }

        public Builder setNetwork(int network) {
            request.extras.putExtra("network", network);
            return this;
        }

        public Builder setTokenServiceProvider(int provider) {
            request.extras.putExtra("tsp", provider);
            return this;
        }

        public Builder setDisplayName(String displayName) {
            request.extras.putExtra("displayName", displayName);
            return this;
        }

        public Builder setLastDigits(String lastDigits) {
            request.extras.putExtra("lastDigits", lastDigits);
            return this;
        }

        public PushTokenizeRequest build() {
            return request;
        }
    }
}
