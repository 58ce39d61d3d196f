package com.garraro.main;

import android.app.Activity;

import com.garraro.data.DataCommonAccess;
import com.garraro.util.XenUtil;
import com.garraro.util.LicenseManager;
import com.garraro.util.listener.GarraroSDKCallback;
import com.garraro.util.models.XNetworkConfig;
import com.garraro.util.models.XenLicense;

import unnamed.SecurityCheck;

/**
 * Responsible for global initialisation and setup of the entire SDK.
 * This includes the security check and the sdk (license) check.
 */
public class XenMain {

    /**
     * This initialises the SDK.
     *
     * @param activity This is the base activity request to run the SDK.
     * @param callback Call back to get a notification of the SDK being ready or not.
     */
    public static void initSDK(Activity activity, GarraroSDKCallback callback) {
        // The device check runs only when enabled in the global config. A compromised device ends
        // init with code 525 before any license state is touched.
        if (XenUtil.getGlobalConfig().isEnableSecurityCheck()) {
            SecurityCheck sec = new SecurityCheck(activity);
            if (sec.isDeviceCompromised() ) {
                callback.initSDKStatus(false, "525-Possible Jailbreak Device.");
                return;
            }
        }

        final LicenseManager sdkSetup = LicenseManager.create(activity);
        // The old license is cleared and a fresh XenLicense stored, so until the server answers,
        // nothing from an earlier init remains.
        sdkSetup.clearLicense();
        sdkSetup.saveModuleData();
        sdkSetup.saveLicense(new XenLicense());

        // The token service is built from the stored token. AccessTokenCallback then loads the
        // license, and only that step reports success.
        final DataCommonAccess tokenService = DataCommonAccess.getInstance(activity, sdkSetup.getPandoraToken());
        if (tokenService != null) {
            tokenService.fetchAccessToken(new AccessTokenCallback(tokenService, sdkSetup, callback));
        }
    }

    /**
     * This initialises the SDK with the given network configuration.
     *
     * @param xNetworkConfig This is the base network set up to determine how the SDK connects.
     * @param activity This is the base activity request to run the SDK.
     * @param callback Call back to get a notification of the SDK being ready or not.
     */
    public static void initSDK(XNetworkConfig xNetworkConfig, Activity activity, GarraroSDKCallback callback) {
        // Set before init because AccessTokenCallback reads the API version from this config.
        XenUtil.setNetworkConfig(xNetworkConfig);
        initSDK(activity, callback);
    }

    /**
     * Determine the SDK version for reference.
     *
     * @return Version of the SDK
     */
    public static String getSDKsVersion(){
        return "1.4.3";
    }

}
