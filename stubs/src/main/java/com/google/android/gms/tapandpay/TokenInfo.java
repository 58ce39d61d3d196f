// Stand-in for Google's tap-and-pay client library (on no registry that this build reaches): a card
// token in the wallet.
package com.google.android.gms.tapandpay;

public class TokenInfo {
    private final String issuerTokenId;
    private final String fpanLastFour;
    private final String displayName;
    private final int network;

    TokenInfo(String issuerTokenId, String fpanLastFour, String displayName, int network) {
        this.issuerTokenId = issuerTokenId;
        this.fpanLastFour = fpanLastFour;
        this.displayName = displayName;
        this.network = network;
    }

    public String getIssuerTokenId() {
        return issuerTokenId;
    }

    public String getFpanLastFour() {
        return fpanLastFour;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getNetwork() {
        return network;
    }
}
