// Stand-in for the Samsung Pay SDK (a vendor download, on no registry): the partner app's identity.
package com.samsung.android.sdk.samsungpay.v2;

import android.os.Bundle;

public class PartnerInfo {
    private final String serviceId;

    public PartnerInfo(String serviceId, Bundle data) {
        this.serviceId = serviceId;
    }

    /** The partner check: a partner needs a service id. */
    public boolean isValid() {
        return serviceId != null && !serviceId.isEmpty();
    }
}
