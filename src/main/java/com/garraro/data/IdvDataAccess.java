/*
 * Builds and sends the JSON requests for the score card, ID verification and knowledge-based
 * question steps. Each public method assembles a body from its arguments, the configured API key
 * and version, device facts from DeviceInfo and a signature from buildSignature. It then hands the
 * body to sendRequest with a URL, a label and a callback from KbaResponseHandlers. For the three
 * version-dependent methods, "/v2" adds the full device block and signs with the onboarding id,
 * while "/v3" signs only the encoded string. A JSONException during building reports a 503 message
 * to the listener, and nothing is sent.
 */
package com.garraro.data;

import android.content.Context;
import android.os.Build;

import com.garraro.util.DeviceInfo;
import com.garraro.util.models.XAnswerKBA;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class IdvDataAccess extends BaseDataAccess {

    /**
     * Shared by all four requests. It is constructed with this object as the
     * ServerResponseListener that it hands to JsonErrorHandler.
     */
    private final KbaResponseHandlers responseHandlers;

    /**
     * Returns null unless tag equals "module_data" ignoring case, so callers must check the
     * result. The instance keeps the application context rather than the context passed in.
     */
    public static IdvDataAccess create(Context context, String tag) {
        if (!tag.equalsIgnoreCase("module_data")) return null;
        return new IdvDataAccess(context.getApplicationContext());
    }

    private IdvDataAccess(Context context) {
        super("DataIDVAccess", context);
        responseHandlers = new KbaResponseHandlers(this);
    }

    /**
     * Sends the full device block whatever the API version, with counter fixed at 0 and a
     * signature over the onboarding id and an empty encoded string. The reply is forwarded raw
     * through createScoreCardHandler to onJsonResult.
     */
    public void requestScoreCardResult(String onboardingId, final ScanListener listener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("api_key", networkConfig.getApiKey());
            jsonBody.put("onboarding_id", onboardingId);
            jsonBody.put("package_name", DeviceInfo.getAppPackageName(context));
            jsonBody.put("device_mac", DeviceInfo.getAndroidId(context));
            jsonBody.put("device_imei", DeviceInfo.getDeviceId(context));
            jsonBody.put("imei", DeviceInfo.getDeviceId(context));
            jsonBody.put("device_model", Build.MODEL);
            jsonBody.put("device_brand", Build.BRAND);
            jsonBody.put("date", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd"));
            jsonBody.put("platform", "Android");
            jsonBody.put("request_time", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd HH:mm:ss"));
            jsonBody.put("counter", 0);
            jsonBody.put("os_ver", "Android " + Build.VERSION.RELEASE);
            jsonBody.put("extra", buildSignature(onboardingId, ""));
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError("503-Unable to create JSON Request. Unable to encrypt request body.");
            return;
        }
        // This is the only request in this class sent with the flag pair true, false; the other
        // three pass false, true.
        sendRequest(jsonBody, buildUrl(Endpoints.SCOREBOARD_RESULT_PATH), "getScoreCardResult",
                responseHandlers.createScoreCardHandler(listener), true, false);
    }

    /**
     * phoneNoPass must be non-null. An empty string leaves out both phone_number and option; any
     * other value adds the number with option 1.
     */
    public void verifyId(String onboardingId, String encodedString, String phoneNoPass, final ScanListener listener) {
        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("onboarding_id", onboardingId);
            jsonBody.put("request_time", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd HH:mm:ss"));
            if (!phoneNoPass.isEmpty()) {
                jsonBody.put("phone_number", phoneNoPass);
                jsonBody.put("option", 1);
            }
            // The version checks use case-sensitive equals, so only exactly "/v2" or "/v3" selects
            // a branch. Any other value sends just onboarding_id, request_time and any phone
            // fields, with no extra signature.
            if (networkConfig.getApiVersion().equals("/v2")) {
                jsonBody.put("api_key", networkConfig.getApiKey());
                jsonBody.put("package_name", DeviceInfo.getAppPackageName(context));
                jsonBody.put("device_mac", DeviceInfo.getAndroidId(context));
                jsonBody.put("device_imei", DeviceInfo.getDeviceId(context));
                jsonBody.put("imei", DeviceInfo.getDeviceId(context));
                jsonBody.put("device_model", Build.MODEL);
                jsonBody.put("device_brand", Build.BRAND);
                jsonBody.put("date", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd"));
                jsonBody.put("platform", "Android");
                jsonBody.put("os_ver", "Android " + Build.VERSION.RELEASE);
                jsonBody.put("extra", buildSignature(onboardingId, ""));
            } else if (networkConfig.getApiVersion().equals("/v3")) {
                // /v3 signs the caller's encoded string with an empty onboarding id argument and
                // sends no key or device fields.
                jsonBody.put("extra", buildSignature("", encodedString));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError("503-Unable to create JSON Request. Unable to encrypt request body.");
            return;
        }
        // The reply goes to createIdvProfileHandler, which replaces a missing profile with one
        // whose isIDVCheckPass is false.
        sendRequest(jsonBody, buildUrl(Endpoints.ID_VERIFICATION_PATH), "verifyID",
                responseHandlers.createIdvProfileHandler(listener), false, true);
    }

    /**
     * refNo is sent only on the /v2 path; under /v3 or any other version it is dropped. Replies go
     * to createQuestionHandler, which yields a new ref_no and the question array.
     */
    public void requestKba(String onboardingId, String encodedString, String refNo, final ScanListener listener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("onboarding_id", onboardingId);
            jsonBody.put("request_time", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd HH:mm:ss"));

            if (networkConfig.getApiVersion().equals("/v2")) {
                jsonBody.put("api_key", networkConfig.getApiKey());
                jsonBody.put("package_name", DeviceInfo.getAppPackageName(context));
                jsonBody.put("device_mac", DeviceInfo.getAndroidId(context));
                jsonBody.put("device_imei", DeviceInfo.getDeviceId(context));
                jsonBody.put("imei", DeviceInfo.getDeviceId(context));
                jsonBody.put("device_model", Build.MODEL);
                jsonBody.put("device_brand", Build.BRAND);
                jsonBody.put("date", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd"));
                jsonBody.put("platform", "Android");
                jsonBody.put("ref_no", refNo);
                jsonBody.put("os_ver", "Android " + Build.VERSION.RELEASE);
                jsonBody.put("extra", buildSignature(onboardingId, ""));
            } else if (networkConfig.getApiVersion().equals("/v3")) {
                jsonBody.put("extra", buildSignature("", encodedString));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError("503-Unable to create JSON Request. Unable to encrypt request body.");
            return;
        }
        sendRequest(jsonBody, buildUrl(Endpoints.REQUEST_KBA_PATH), "requestKBA",
                responseHandlers.createQuestionHandler(listener), false, true);
    }

    /**
     * Unlike requestKba, ref_no and the answers are added before the version check, so they are
     * sent under every API version.
     */
    public void verifyKba(String onboardingId, String encodedString, String refNo, XAnswerKBA[] ansArray, final ScanListener listener) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("onboarding_id", onboardingId);
            jsonBody.put("request_time", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd HH:mm:ss"));
            jsonBody.put("ref_no", refNo);

            // answers keyed by their index
            JSONObject detailJson = new JSONObject();
            // Each answer is stored under its array index as a string key, so two answers become
            // {"0": ..., "1": ...} and an empty array gives an empty object. ansArray and its
            // elements must be non-null.
            for (int i = 0; i < ansArray.length; i++) {
                detailJson.put("" + i, ansArray[i].toJsonObject());
            }

            jsonBody.put("answers", detailJson);

            if (networkConfig.getApiVersion().equals("/v2")) {
                jsonBody.put("api_key", networkConfig.getApiKey());
                jsonBody.put("package_name", DeviceInfo.getAppPackageName(context));
                jsonBody.put("device_mac", DeviceInfo.getAndroidId(context));
                jsonBody.put("device_imei", DeviceInfo.getDeviceId(context));
                jsonBody.put("imei",  DeviceInfo.getDeviceId(context));
                jsonBody.put("device_model", Build.MODEL);
                jsonBody.put("device_brand", Build.BRAND);
                jsonBody.put("date", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd"));
                jsonBody.put("platform", "Android");
                jsonBody.put("os_ver", "Android " + Build.VERSION.RELEASE);
                jsonBody.put("extra", buildSignature(onboardingId, ""));
            } else if (networkConfig.getApiVersion().equals("/v3")) {
                jsonBody.put("extra", buildSignature("", encodedString));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError("503-Unable to create JSON Request. Unable to encrypt request body.");
            return;
        }

        // The reply goes to createKbaResultHandler, which reports the number of correct answers
        // and the pass flag.
        sendRequest(jsonBody, buildUrl(Endpoints.VERIFY_KBA_PATH), "verifyKBA",
                responseHandlers.createKbaResultHandler(listener), false, true);
    }
}
