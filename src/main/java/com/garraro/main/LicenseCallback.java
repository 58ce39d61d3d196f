package com.garraro.main;

import com.garraro.data.EmptyScanListener;
import com.garraro.util.XenUtil;
import com.garraro.util.models.XenLicense;

/*
 * This will preload the SDK for usage, needing the license available before continuing.
 */
final class LicenseCallback extends EmptyScanListener {
    final AccessTokenCallback owner;

    public LicenseCallback(AccessTokenCallback owner) {
        this.owner = owner;
    }

    /*
     * Processes the license to initiate other SDK services
     */
    @Override
    public final void onLicenseLoaded(XenLicense licence) {
        // Saved before reporting success, so the caller finds the license already stored.
        owner.sdkSetup.saveLicense(licence);

        owner.callback.initSDKStatus(true, "");
    }

    /*
     * If the license cannot be loaded return failed notice.
     */
    @Override
    public final void onError(String message) {
        // Messages use "user text|debug detail". "timeout|HTTP 504" shows "timeout" and sends
        // "HTTP 504" to debug. Parts after the second are dropped.
        String[] msgParts = message.split("\\|");

        if (msgParts.length > 1 && XenUtil.getDebugCallback() != null) {
            XenUtil.getDebugCallback().debugInformation(null, msgParts[1]);
        }

        // An empty message still works: split gives [""], so only the 301 text is shown.
        owner.callback.initSDKStatus(
                false,
                "301-Unable to initialise SDK License based on the inputted License.\n"
                    + msgParts[0]
        );
    }
}
