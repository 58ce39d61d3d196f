/*
 * Builds signed JSON request bodies for landmark, hologram, material and version-check calls, and
 * sends them through sendRequest inherited from BaseDataAccess. Each request is paired with a
 * callback from one shared HologramResponseCallbacks. Most bodies carry the API key, onboarding
 * ID, package name, device identifiers, formatted date stamps and an "extra" value from
 * buildSignature. A JSONException while building is reported as a 503 error and nothing is sent.
 * requestHologram and requestMaterialHologram put the image fields in first and then hand the body
 * to postHologram, which adds the shared fields and sends it.
 */
package com.garraro.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.garraro.util.DeviceInfo;
import com.garraro.util.models.XScannerConfig;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LandmarkDataAccess extends BaseDataAccess {
    /**
     * Passing this makes this object the ServerResponseListener that receives parse errors from
     * every callback it creates.
     */
    private final HologramResponseCallbacks callbacks = new HologramResponseCallbacks(this);

    /**
     * The module ID is matched without regard to case; any other ID returns null, and a null ID
     * throws NullPointerException. Only the application context is kept, not the caller's context.
     */
    public static LandmarkDataAccess create(Context applicationContext, String moduleID) {
        if (moduleID.equalsIgnoreCase("module_data")) {
            return new LandmarkDataAccess(applicationContext.getApplicationContext());
        }
        return null;
    }

    private LandmarkDataAccess(Context context) {
        super("DataMetaIDAccess", context);
    }

    public void requestLandmarkDetails(String onBoardingID, ScanListener listener) {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("api_key", this.networkConfig.getApiKey());
            requestBody.put("onboarding_id", onBoardingID);
            requestBody.put("package_name", DeviceInfo.getAppPackageName(this.context));
            requestBody.put("device_mac", DeviceInfo.getAndroidId(this.context));
            requestBody.put("device_imei", DeviceInfo.getDeviceId(this.context));
            requestBody.put("device_model", Build.MODEL);
            requestBody.put("device_brand", Build.BRAND);
            // The date and request_time come from separate Date instances, both formatted through
            // DeviceInfo.formatDateGmt8, one as a day and one with the time of day.
            requestBody.put("date", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd"));
            requestBody.put("platform", "Android");
            requestBody.put("request_time", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd HH:mm:ss"));
            // The signature is built from the onboarding ID and an empty second argument, the same
            // pattern used by every request here.
            requestBody.put("extra", buildSignature(onBoardingID, ""));
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError("503-Unable to create JSON Request. Unable to encrypt request body.");
            return;
        }
        // Uses the six-argument sendRequest; the hologram uploads below pass one more
        // Boolean.TRUE. The reply's "detail" object reaches listener.onJsonExtra.
        sendRequest(
                requestBody,
                this.buildUrl(Endpoints.GET_LANDMARK_DETAILS_PATH),
                "getLandmarkDetails",
                callbacks.createDetailCallback(listener),
                Boolean.TRUE,
                Boolean.FALSE
        );
    }

    public void requestLandmark(String onBoardingID, ScanListener listener) {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("onboarding_id", onBoardingID);
            requestBody.put("request_time", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd HH:mm:ss"));
            requestBody.put("extra", buildSignature(onBoardingID, ""));
            // The API version picks extra fields. "/v2" adds the device and billing fields, and
            // "/v3" adds only mode "2". Any other version sends just onboarding_id, request_time
            // and extra, with no api_key.
            if (this.networkConfig.getApiVersion().equalsIgnoreCase("/v2")) {
                requestBody.put("api_key", this.networkConfig.getApiKey());
                requestBody.put("package_name", DeviceInfo.getAppPackageName(this.context));
                requestBody.put("device_mac", DeviceInfo.getAndroidId(this.context));
                requestBody.put("device_imei", DeviceInfo.getDeviceId(this.context));
                requestBody.put("imei", DeviceInfo.getDeviceId(this.context));
                requestBody.put("device_model", Build.MODEL);
                requestBody.put("device_brand", Build.BRAND);
                requestBody.put("date", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd"));
                requestBody.put("platform", "Android");
                requestBody.put("billing_version", "1");
                requestBody.put("os_ver", "Android " + Build.VERSION.RELEASE);
            } else if (this.networkConfig.getApiVersion().equalsIgnoreCase("/v3")) {
                requestBody.put("mode", "2");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError("503-Unable to create JSON Request. Unable to encrypt request body.");
            return;
        }
        sendRequest(
                requestBody,
                this.buildUrl(Endpoints.PERFORM_LANDMARK_PATH),
                "getLandmark",
                callbacks.createLandmarkCallback(listener),
                Boolean.TRUE,
                Boolean.FALSE
        );
    }

    public void requestHologramDetail(
            Bitmap image,
            JSONObject ocrResult,
            XScannerConfig config,
            boolean rescanDetected,
            ScanListener listener
    ) {
        JSONObject requestBody = new JSONObject();
        try {
            // Only five OCR fields are forwarded. optString turns a missing field into an empty
            // string, but a null ocrResult throws NullPointerException.
            JSONObject ocr_value = new JSONObject();
            ocr_value.put("documentNumber", ocrResult.optString("documentNumber"));
            ocr_value.put("fullName", ocrResult.optString("fullName"));
            ocr_value.put("address", ocrResult.optString("address"));
            ocr_value.put("religion", ocrResult.optString("religion"));
            ocr_value.put("gender", ocrResult.optString("gender"));
            requestBody.put("ocr_value", ocr_value);
            // The image is scaled and encoded using the config's hologram quality and
            // high-resolution flag before being embedded as a string.
            requestBody.put("hologram_image", DeviceInfo.scaleAndEncodeBitmap(image, config.getHologramQuality(), config.isHighRes()));
            requestBody.put("api_key", this.networkConfig.getApiKey());
            requestBody.put("onboarding_id", config.getOnBoardingID());
            requestBody.put("package_name", DeviceInfo.getAppPackageName(this.context));
            requestBody.put("device_mac", DeviceInfo.getAndroidId(this.context));
            requestBody.put("device_imei", DeviceInfo.getDeviceId(this.context));
            requestBody.put("imei", DeviceInfo.getDeviceId(this.context));
            requestBody.put("device_model", Build.MODEL);
            requestBody.put("device_brand", Build.BRAND);
            requestBody.put("date", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd"));
            requestBody.put("platform", "Android");
            requestBody.put("request_time", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd HH:mm:ss"));
            requestBody.put("os_ver", "Android " + Build.VERSION.RELEASE);
            requestBody.put("rescan", rescanDetected);
            // These flag keys differ from postHologram's: here swap is sent as
            // "is_check_ocr_swap", and the material and label checks are sent as well.
            requestBody.put("is_check_ocr_swap", config.isCheckHoloSwap());
            requestBody.put("is_check_fr_swap", config.isCheckHoloFRSwap());
            requestBody.put("is_check_material_swap", config.isCheckHoloMaterial());
            requestBody.put("is_check_label_swap", config.isCheckHoloLabel());
            requestBody.put("extra", buildSignature(config.getOnBoardingID(), ""));
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError("503-Unable to create JSON Request. Unable to encrypt request body.");
            return;
        }
        // The reply goes to the document-version callback, so results arrive through
        // onJsonHologramResult rather than onHologramResult.
        sendRequest(
                requestBody,
                this.buildUrl(Endpoints.PERFORM_MATERIAL_DETAIL_PATH),
                "uploadHologramDetail",
                callbacks.createDocumentVersionCallback(listener),
                Boolean.TRUE,
                Boolean.FALSE,
                Boolean.TRUE
        );
    }

    /**
     * Changes the caller's requestBody in place, adding the common fields next to any image fields
     * already there. The endpoint is a relative path resolved through buildUrl.
     */
    private void postHologram(
            JSONObject requestBody,
            JSONObject ocrResult,
            XScannerConfig config,
            boolean rescanDetected,
            String endpoint,
            ScanListener listener
    ) {
        try {
            JSONObject ocr_value = new JSONObject();
            ocr_value.put("documentNumber", ocrResult.optString("documentNumber"));
            ocr_value.put("fullName", ocrResult.optString("fullName"));
            ocr_value.put("address", ocrResult.optString("address"));
            ocr_value.put("religion", ocrResult.optString("religion"));
            ocr_value.put("gender", ocrResult.optString("gender"));

            requestBody.put("ocr_value", ocr_value);
            requestBody.put("api_key", this.networkConfig.getApiKey());
            requestBody.put("onboarding_id", config.getOnBoardingID());
            requestBody.put("package_name", DeviceInfo.getAppPackageName(this.context));
            requestBody.put("device_mac", DeviceInfo.getAndroidId(this.context));
            requestBody.put("device_imei", DeviceInfo.getDeviceId(this.context));
            requestBody.put("imei", DeviceInfo.getDeviceId(this.context));
            requestBody.put("device_model", Build.MODEL);
            requestBody.put("device_brand", Build.BRAND);
            requestBody.put("date", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd"));
            requestBody.put("platform", "Android");
            requestBody.put("request_time", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd HH:mm:ss"));
            requestBody.put("os_ver", "Android " + Build.VERSION.RELEASE);
            requestBody.put("rescan", rescanDetected);
            // True when either the swap or the OCR-swap flag is set; material and label flags are
            // not sent from here.
            requestBody.put("is_check_holo_swap", config.isCheckHoloSwap() || config.isCheckHoloOCRSwap());
            requestBody.put("is_check_fr_swap", config.isCheckHoloFRSwap());
            requestBody.put("extra", buildSignature(config.getOnBoardingID(), ""));
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError("503-Unable to create JSON Request. Unable to encrypt request body.");
            return;
        }
        // createHologramCallback is given the same config, so its status-code rejections follow
        // the same check flags that chose the endpoint.
        sendRequest(
                requestBody,
                this.buildUrl(endpoint),
                "uploadHologram",
                callbacks.createHologramCallback(listener, config),
                Boolean.TRUE,
                Boolean.FALSE,
                Boolean.TRUE
        );
    }

    public void requestHologram(
            Bitmap image,
            JSONObject ocrResult,
            XScannerConfig config,
            boolean rescanDetected,
            ScanListener listener
    ) {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("hologram_image", DeviceInfo.scaleAndEncodeBitmap(image, config.getHologramQuality(), config.isHighRes()));
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError("503-Unable to create JSON Request. Unable to encrypt request body.");
            return;
        }
        // Endpoint choice, checked in order. Material or label on gives
        // "/landmark/perform-material". Otherwise any of the four swap flags gives
        // "/landmark/hologram-swap", and none gives "/landmark/perform-hologram". For example, FR
        // swap on with material and label off posts to hologram-swap.
        postHologram(
                requestBody,
                ocrResult,
                config,
                rescanDetected,
                !config.isCheckHoloMaterial() && !config.isCheckHoloLabel()
                        ? (!config.isCheckHoloSwap() && !config.isCheckHoloFRSwap() && !config.isCheckHoloOCRFRSwap() && !config.isCheckHoloOCRSwap() ?
                        "/landmark/perform-hologram" : "/landmark/hologram-swap")
                        : "/landmark/perform-material",
                listener
        );
    }

    /**
     * Always posts to "/landmark/perform-material2", whatever the check flags are. The uncropped
     * image is encoded at the same quality but without the scaling and high-resolution handling
     * used for the cropped one.
     */
    public void requestMaterialHologram(
            Bitmap uncropImage,
            Bitmap image,
            JSONObject ocrResult,
            XScannerConfig config,
            boolean rescanDetected,
            ScanListener listener
    ) {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("hologram_image", DeviceInfo.scaleAndEncodeBitmap(image, config.getHologramQuality(), config.isHighRes()));
            requestBody.put("hologram_uncrop_image", DeviceInfo.encodeBitmapToBase64(uncropImage, config.getHologramQuality()));
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError("503-Unable to create JSON Request. Unable to encrypt request body.");
            return;
        }
        postHologram(
                requestBody,
                ocrResult,
                config,
                rescanDetected,
                "/landmark/perform-material2",
                listener
        );
    }

    public void requestVersionCheck(
            Bitmap image,
            XScannerConfig config,
            ScanListener listener
    ) {
        // A minimal body with no device fields or date stamps. The reply's doc_type becomes a
        // boolean through onBoolResult.
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("api_key", this.networkConfig.getApiKey());
            requestBody.put("onboarding_id", config.getOnBoardingID());
            requestBody.put("package_name", DeviceInfo.getAppPackageName(this.context));
            requestBody.put("hologram_image", DeviceInfo.scaleAndEncodeBitmap(image, config.getHologramQuality(), config.isHighRes()));
            requestBody.put("extra", buildSignature(config.getOnBoardingID(), ""));
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError("503-Unable to create JSON Request. Unable to encrypt request body.");
            return;
        }
        sendRequest(
                requestBody,
                this.buildUrl(Endpoints.LANDMARK_VERSION_CHECK_PATH),
                "uploadVersionCheck",
                callbacks.createVersionCheckCallback(listener),
                Boolean.TRUE,
                Boolean.FALSE
        );
    }
}
