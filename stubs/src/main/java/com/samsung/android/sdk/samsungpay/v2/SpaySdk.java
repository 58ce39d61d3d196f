// Stand-in for the Samsung Pay SDK (a vendor download, on no registry): its status values, error
// values and partner service types.
package com.samsung.android.sdk.samsungpay.v2;

public class SpaySdk {
    public static final int SPAY_NOT_SUPPORTED = 0;
    public static final int SPAY_NOT_READY = 1;
    public static final int SPAY_READY = 2;

    /** The error code of a failed call; the bundle's "errorReason" says why. */
    public static final int ERROR_NONE = 0;
    public static final int ERROR_PARTNER_INVALID = -1;
    public static final int ERROR_INVALID_CARD = -2;

    public enum ServiceType {
        APP2APP
    }
}
