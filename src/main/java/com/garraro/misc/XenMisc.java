package com.garraro.misc;

import android.app.Activity;

import com.garraro.data.DataRecordAccess;
import com.garraro.data.IdvDataAccess;
import com.garraro.data.LandmarkDataAccess;
import com.garraro.data.ModuleDataAccess;
import com.garraro.util.DeviceInfo;
import com.garraro.util.LicenseManager;
import com.garraro.util.XenUtil;
import com.garraro.util.listener.GarraroLandmarkCallback;
import com.garraro.util.listener.GarraroMultifaceCallback;
import com.garraro.util.listener.GarraroPostDeployCallback;
import com.garraro.util.listener.GarraroPreDeployCallback;
import com.garraro.util.listener.GarraroScoreCardCallback;
import com.garraro.util.models.XBaseConfig;
import com.garraro.util.models.XScannerConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry points for server calls. Each builds its endpoint from the stored token, and when
 * the endpoint is null, no request is sent.
 */
public class XenMisc {

    /*
     * To access the services using the access token.
     */

    /**
     * This submits the landmark image to the SDK network configured server for processing.
     *
     * @param landmarkImage This is the landmark image to process.
     * @param context       This should be the current activity.
     * @param callback      This is called once the landmark result has been provided from the server.
     */
    public static void deployLandmark(String landmarkImage,
                                      Activity context,
                                      GarraroLandmarkCallback callback) {
        // Needs the token stored by XenMain.initSDK. The endpoint is built from it on each call.
        LicenseManager xLiveSdk = LicenseManager.create(context);
        LandmarkDataAccess landmarkEndpoint =
                LandmarkDataAccess.create(context, xLiveSdk.getPandoraToken());
        if (landmarkEndpoint != null) {
            landmarkEndpoint.requestLandmark(landmarkImage, new LandmarkCallbackAdapter(callback));
        }
    }

    /**
     * This submits the given ID to the server for multiface verification.
     *
     * @param ID             This is the ID to verify.
     * @param userOptOut     This is an additional value sent along with the ID.
     * @param activity This is the current base activity to show progress against.
     * @param callback This returns the multiface verification code whether the user information has been submitted correctly.
     */
    
    public static void multifaceVerification(final String ID, final String userOptOut, final Activity activity, final GarraroMultifaceCallback callback) {
        LicenseManager xLiveSdk = LicenseManager.create(activity);
        ModuleDataAccess multiface = ModuleDataAccess.create(
                activity, xLiveSdk.getPandoraToken()
        );
        if (multiface != null) {
            multiface.uploadFaceVerification(ID, userOptOut, new MultifaceCallbackAdapter(callback));
        }
    }

    /**
     * Sends an empty userOptOut.
     */
    public static void multifaceVerification(String ID, Activity activity, GarraroMultifaceCallback callback) {
        multifaceVerification(ID, "", activity, callback);
    }
    
    /**
     * This allows storing of Pre-Deploy optional configuration to the server.
     *
     * @param scannerConfig This contains the user information based on the possible approved formats.
     * @param body This is the user information json body for the Pre-Deploy details.
     * @param activity   This is the base activity request to run the SDK.
     * @param callback      This returns the reference and onboarding IDs provided by the server.
     */
    public static void setPreInputDetails(XScannerConfig scannerConfig, JSONObject body,
                                          Activity activity, GarraroPreDeployCallback callback) {
        // Stored first because the three-argument overload reads the scanner config back from
        // XenUtil.
        XenUtil.setScannerConfig(scannerConfig);
        setPreInputDetails(body, activity, callback);
    }

    /**
     * This sends the Pre-Deploy user details to the server.
     *
     * @param body          This should be a User Information json body to use for the Pre-Deploy details.
     * @param activity This is the base activity request to run the SDK.
     * @param callback      This returns the reference and onboarding IDs provided by the server.
     */
    public static void setPreInputDetails(JSONObject body, Activity activity, GarraroPreDeployCallback callback) {
        // getUserID and getReferenceID must not return null, or isEmpty throws.
        XScannerConfig userDetails = XenUtil.getScannerConfig();
        // An empty user ID is sent as "0".
        userDetails.setUserID(userDetails.getUserID().isEmpty() ? "0" : userDetails.getUserID());
        // An empty reference ID is replaced by DeviceInfo.randomAlphanumeric(24) before the request. The
        // server's IDs later overwrite both.
        userDetails.setReferenceID(userDetails.getReferenceID().isEmpty() ? DeviceInfo.randomAlphanumeric(24) : userDetails.getReferenceID());

        LicenseManager xLiveSdk = LicenseManager.create(activity);
        DataRecordAccess rectificationService =
                DataRecordAccess.create(
                        activity, xLiveSdk.getPandoraToken()
                );
        if (rectificationService != null) {
            rectificationService.newApplicant(
                    body,
                    userDetails,
                    new PreDeployInputCallback(
                            userDetails,
                            callback
                    )
            );
        }
    }

    /**
     * This sends detail to the server regarding a selection of the scanned ID portions for OCR rectification.
     *
     * @param ocrOverlay    This should be a JSONObject containing fullName and documentNumber scanned details.
     * @param activity This is the base activity request to run the SDK.
     * @param callback      This returns the ocr result of the submitted data.
     */
    public static void setPostOutputDetails(XScannerConfig scannerConfig, JSONObject ocrOverlay, Activity activity, GarraroPostDeployCallback callback) {
        XenUtil.setScannerConfig(scannerConfig);
        setPostOutputDetails(ocrOverlay, activity, callback);
    }

    /**
     * This sends detail to the server regarding a selection of the scanned ID portions for OCR rectification.
     *
     * @param ocrOverlay    This should be a JSONObject containing fullName and documentNumber scanned details.
     * @param activity This is the base activity request to run the SDK.
     * @param callback      This returns the ocr result of the submitted data.
     */
    public static void setPostOutputDetails(JSONObject ocrOverlay,
                                            Activity activity,
                                            GarraroPostDeployCallback callback) {
        // Reads the IDs saved by PreDeployInputCallback, so pre-deploy must succeed first.
        // Otherwise these are whatever the config holds.
        XBaseConfig scannerConfig = XenUtil.getScannerConfig();
        String referenceID = scannerConfig.getReferenceID();
        String onBoardingID = scannerConfig.getOnBoardingID();

        JSONObject postDeploy = new JSONObject();
        try {
            // fullName becomes new_name and documentNumber becomes new_id. optString gives "" for
            // a missing key, so both fields are always sent.
            postDeploy.put("new_name", ocrOverlay.optString("fullName"));
            postDeploy.put("new_id", ocrOverlay.optString("documentNumber"));
        } catch (JSONException ignored) {
        }

        LicenseManager xLiveSdk = LicenseManager.create(activity);
        DataRecordAccess rectificationService =
                DataRecordAccess.create(
                        activity, xLiveSdk.getPandoraToken()
                );

        // A null endpoint means no request is made.
        if (rectificationService != null) {
            rectificationService.ocrRectification(
                    postDeploy,
                    referenceID,
                    onBoardingID,
                    new PostDeployCallbackAdapter(callback)
            );
        }
    }

    /**
     * This retrieves the final result of the pulled score card results.
     *
     * @param referenceId   This is the reference of the score card to pull.
     * @param activity This is the base activity request to run the SDK.
     * @param finalCallback      This is the final result of the entire score card.
     */
    public static void pullScoreCard(String referenceId,
                                     Activity activity,
                                     GarraroScoreCardCallback finalCallback) {
        LicenseManager xLiveSdk = LicenseManager.create(activity);
        IdvDataAccess idvEndpoint = IdvDataAccess.create(
                activity, xLiveSdk.getPandoraToken()
        );

        if (idvEndpoint != null) {
            // The reference ID is passed on unchanged. Results and errors arrive through
            // ScoreCardCallbackAdapter.
            idvEndpoint.requestScoreCardResult(referenceId, new ScoreCardCallbackAdapter(finalCallback));
        }
    }

}
