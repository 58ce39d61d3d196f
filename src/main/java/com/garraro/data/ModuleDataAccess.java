/*
 * Builds and sends the face match, face check, liveness, face verification and queued liveness
 * requests. Each public method fills a JSONObject from its arguments, networkConfig and
 * DeviceInfo. Most methods also add a signature from buildSignature. The body goes to sendRequest
 * with a URL, a label and a callback from IdentityResponseHandlers, and that callback decides
 * which ScanListener method receives the reply. A JSONException during building reports a 503
 * message to the listener, and nothing is sent.
 */
package com.garraro.data;

import android.content.Context;
import android.os.Build;

import com.garraro.util.DeviceInfo;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ModuleDataAccess extends BaseDataAccess {

    /**
     * Handler factory, constructed with this object as the ServerResponseListener passed to
     * JsonErrorHandler.
     */
    private final IdentityResponseHandlers responseHandlers;

    /**
     * Returns null unless tag equals "module_data" ignoring case, so callers must check the
     * result. The instance keeps the application context.
     */
    public static ModuleDataAccess create(Context context, String tag) {
        if (!tag.equalsIgnoreCase("module_data")) return null;
        return new ModuleDataAccess(context.getApplicationContext());
    }

    private ModuleDataAccess(Context context) {
        super("DataLiveFRAccess", context);
        responseHandlers = new IdentityResponseHandlers(this);
    }

    /**
     * When old is true, the request goes to the face-match2 path instead of face-match. The reply
     * goes to createMatchHandler and ends in onScoreResult. The full device block is sent whatever
     * the API version.
     */
    public void uploadFaceMatch(String onboardingId, String serverVer, String liveface, boolean old, final int counter, final ScanListener listener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("api_key", networkConfig.getApiKey());
            jsonBody.put("onboarding_id", onboardingId);
            jsonBody.put("package_name", DeviceInfo.getAppPackageName(context));
            jsonBody.put("device_mac", DeviceInfo.getAndroidId(context));
            jsonBody.put("device_imei", DeviceInfo.getDeviceId(context));
            jsonBody.put("device_model", Build.MODEL);
            jsonBody.put("device_brand", Build.BRAND);
            jsonBody.put("date", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd"));
            jsonBody.put("platform", "Android");
            jsonBody.put("request_time", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd HH:mm:ss"));
            // counter, serverVer and liveface are sent unchanged, with serverVer as image_ref_1
            // and liveface as image_ref_2.
            jsonBody.put("counter", counter);
            jsonBody.put("image_ref_1", serverVer);
            jsonBody.put("image_ref_2", liveface);
            jsonBody.put("os_ver", "Android " + Build.VERSION.RELEASE);
            jsonBody.put("extra", buildSignature(onboardingId, ""));
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError("503-Unable to create JSON Request. Unable to encrypt request body.");
            return;
        }

        sendRequest(jsonBody, buildUrl(old ? "/webservices/face-match2" : "/webservices/face-match"), "uploadFaceMatch",
                responseHandlers.createMatchHandler(listener), false, false);
    }

    /**
     * The body is the same as in uploadFaceMatch but is sent to FACE_CHECK_PATH. The reply is
     * parsed by createIdentityHandler and delivered through onBoolScore.
     */
    public void uploadFaceCheck(String onboardingId, String serverVer, String liveface, final int counter, final ScanListener listener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("api_key", networkConfig.getApiKey());
            jsonBody.put("onboarding_id", onboardingId);
            jsonBody.put("package_name", DeviceInfo.getAppPackageName(context));
            jsonBody.put("device_mac", DeviceInfo.getAndroidId(context));
            jsonBody.put("device_imei", DeviceInfo.getDeviceId(context));
            jsonBody.put("device_model", Build.MODEL);
            jsonBody.put("device_brand", Build.BRAND);
            jsonBody.put("date", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd"));
            jsonBody.put("platform", "Android");
            jsonBody.put("request_time", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd HH:mm:ss"));
            jsonBody.put("counter", counter);
            jsonBody.put("image_ref_1", serverVer);
            jsonBody.put("image_ref_2", liveface);
            jsonBody.put("os_ver", "Android " + Build.VERSION.RELEASE);
            jsonBody.put("extra", buildSignature(onboardingId, ""));
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError("503-Unable to create JSON Request. Unable to encrypt request body.");
            return;
        }

        sendRequest(jsonBody, buildUrl(Endpoints.FACE_CHECK_PATH), "uploadFaceCheck",
                responseHandlers.createIdentityHandler(listener), false, false);
    }

    /**
     * The fields are built in body, and whichever object body points to at the end is sent. The
     * version tests here ignore case, unlike those in uploadFaceVerification.
     */
    public void uploadLiveness(String onboardingId, String encodedString, String vidPass, final ScanListener listener) {
        JSONObject jsonBody = new JSONObject();
        JSONObject body;

        try {
            body = new JSONObject();
            body.put("onboarding_id", onboardingId);
            body.put("request_time", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd HH:mm:ss"));
            body.put("video", vidPass);

            if (networkConfig.getApiVersion().equalsIgnoreCase("/v2")) {
                body.put("api_key", networkConfig.getApiKey());
                body.put("device_imei", DeviceInfo.getDeviceId(context));
                body.put("device_mac", DeviceInfo.getAndroidId(context));
                body.put("device_brand", Build.BRAND);
                body.put("device_model", Build.MODEL);
                body.put("platform", "Android");
                // /v2 expects the fields wrapped under "ocr"
                jsonBody.put("ocr", body);
                // body is repointed to the outer object so that the wrapper, not the bare fields,
                // is sent. The /v2 wrapper carries no extra signature.
                body = jsonBody;
            } else if (networkConfig.getApiVersion().equalsIgnoreCase("/v3")) {
                // /v3 keeps the fields flat and adds the signature over the encoded string.
                body.put("extra", buildSignature("", encodedString));
            } else {
                // other API versions send an empty body
                body = jsonBody;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError("503-Unable to create JSON Request. Unable to encrypt request body.");
            return;
        }
        final String path = "/webservices/liveness";
        // The reply goes to createFaceMatchHandler, which reads is_identical, percentage and
        // best_frame from the top level.
        sendRequest(body, buildUrl(path), "uploadLiveness",
                responseHandlers.createFaceMatchHandler(listener), true, false);
    }

    /**
     * The device block is always sent, and only the signature depends on the version. Versions
     * other than exactly "/v2" or "/v3" send no signature. The reply goes to createProfileHandler,
     * which may pass a null profile.
     */
    public void uploadFaceVerification(String onboardingId, String encodedString, final ScanListener listener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("api_key", networkConfig.getApiKey());
            jsonBody.put("onboarding_id", onboardingId);
            jsonBody.put("package_name", DeviceInfo.getAppPackageName(context));
            jsonBody.put("device_mac", DeviceInfo.getAndroidId(context));
            jsonBody.put("device_imei", DeviceInfo.getDeviceId(context));
            jsonBody.put("device_model", Build.MODEL);
            jsonBody.put("device_brand", Build.BRAND);
            jsonBody.put("date", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd"));
            jsonBody.put("platform", "Android");
            jsonBody.put("request_time", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd HH:mm:ss"));

            if (networkConfig.getApiVersion().equals("/v2")) {
                jsonBody.put("extra", buildSignature(onboardingId, ""));
            } else if (networkConfig.getApiVersion().equals("/v3")) {
                jsonBody.put("extra", buildSignature("", encodedString));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError("503-Unable to create JSON Request. Unable to encrypt request body.");
            return;
        }

        sendRequest(jsonBody, buildUrl(Endpoints.FACE_VERIFICATION_PATH), "face-verification",
                responseHandlers.createProfileHandler(listener), true, false);
    }

    /**
     * Sends the same core fields as the /v3 liveness request and adds the signature under every
     * API version. The reply goes to createStatusHandler, so the listener gets onToggle(true) only
     * for status 200; any other status goes to handleParseError.
     */
    public void uploadLivenessQueue(String onboardingId, String encodedString, String vidPass, final ScanListener listener) {
        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("onboarding_id", onboardingId);
            jsonBody.put("request_time", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd HH:mm:ss"));
            jsonBody.put("video", vidPass);
            jsonBody.put("extra", buildSignature("", encodedString));
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError("503-Unable to create JSON Request. Unable to encrypt request body.");
            return;
        }

        sendRequest(jsonBody, buildUrl(Endpoints.TASK_STEP2_PATH), "uploadLivenessQueue",
                responseHandlers.createStatusHandler(listener), false, false);
    }
}
