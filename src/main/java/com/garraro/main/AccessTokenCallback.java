/*
 * Second stage of SDK setup, run once the access token fetch completes. The network config's API
 * version chooses how the license is obtained. For /v2 the server is queried through
 * checkApiAccess, and LicenseCallback finishes setup. For /v3 a license with all six shown feature
 * flags enabled is saved locally and success is reported at once. A token error reports failure
 * with code 300.
 */
package com.garraro.main;

import com.garraro.data.DataCommonAccess;
import com.garraro.data.EmptyScanListener;
import com.garraro.util.XenUtil;
import com.garraro.util.LicenseManager;
import com.garraro.util.listener.GarraroSDKCallback;
import com.garraro.util.models.XenLicense;

/*
 * This will preload the SDK for usage, needing the token available before continuing.
 */

final class AccessTokenCallback extends EmptyScanListener {
    final LicenseManager sdkSetup;
    final DataCommonAccess tokenService;
    final GarraroSDKCallback callback;

    public AccessTokenCallback(DataCommonAccess tokenService, LicenseManager sdkSetup, GarraroSDKCallback callback) {
        this.tokenService = tokenService;
        this.sdkSetup = sdkSetup;
        this.callback = callback;
    }

    @Override
    public final void onComplete() {
        String apiVersion = XenUtil.getNetworkConfig().getApiVersion();
        // The comparison uses equalsIgnoreCase, so /V2 matches too; any other version reports no
        // status from this method.
        if (apiVersion.equalsIgnoreCase("/v2")) {
            tokenService.checkApiAccess(new LicenseCallback(this));
        } else if (apiVersion.equalsIgnoreCase("/v3")) {
            XenLicense xenLicense = new XenLicense();
            xenLicense.setScannerStatus(true);
            xenLicense.setFaceLiveDetectStatus(true);
            xenLicense.setIdVerificationStatus(true);
            xenLicense.setKbaStatus(true);
            xenLicense.setHologramStatus(true);
            xenLicense.setLandmarkStatus(true);

            // Saving before initSDKStatus means the license is stored by the time the caller is
            // told setup succeeded.
            sdkSetup.saveLicense(xenLicense);

            callback.initSDKStatus(true, "");
        }
    }

    /*
     * If the token is not available return failed notice.
     */
    @Override
    public final void onError(String message) {
        // Error text has the form summary|detail. For example, Timeout|HTTP 504 sends HTTP 504 to
        // the debug callback and appends Timeout to the 300 message. Without a pipe, the whole
        // text is used and the debug callback is skipped.
        String[] msgParts = message.split("\\|");

        if (msgParts.length > 1 && XenUtil.getDebugCallback() != null) {
            XenUtil.getDebugCallback().debugInformation(null, msgParts[1]);
        }

        callback.initSDKStatus(
                false,
                "300-Unable to Require Access Token. Please try again later.\n"
                    + msgParts[0]
        );
    }
}
