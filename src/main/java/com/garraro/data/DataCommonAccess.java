/*
 * Sends two requests on top of BaseDataAccess: checkApiAccess posts to the subscription-view
 * endpoint, and fetchAccessToken posts to the get-token endpoint. Each builds a plain JSON body of
 * API key, package name, OS version and device identifiers, then lets sendRequest encrypt and
 * queue it. The reply goes to a callback made by the shared LicenseAndTokenHandlers, which reports
 * to the caller's ScanListener.
 */
package com.garraro.data;

import android.content.Context;
import android.os.Build;

import com.garraro.util.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class DataCommonAccess extends BaseDataAccess {
    private final LicenseAndTokenHandlers responseHandler = new LicenseAndTokenHandlers(this);

    /**
     * Returns a new instance on every matching call, built on the application context. A module
     * name other than "module_data" (case ignored) returns null, so callers must check.
     */
    public static DataCommonAccess getInstance(Context context, String MODULE_NAME) {
        if (MODULE_NAME.equalsIgnoreCase(BaseDataAccess.MODULE_NAME)) {
            return new DataCommonAccess(context.getApplicationContext());
        } else {
            return null;
        }
    }

    private DataCommonAccess(Context context) {
        super("DataCommonAccess", context);
    }

    public void checkApiAccess(ScanListener sdklistener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("api_key", networkConfig.getApiKey());
            jsonObject.put("package_name", DeviceInfo.getAppPackageName(context));
            // device_imei and imei carry the same getDeviceId value, and device_mac carries the
            // Android ID.
            jsonObject.put("device_imei", DeviceInfo.getDeviceId(context));
            jsonObject.put("device_mac", DeviceInfo.getAndroidId(context));
            jsonObject.put("imei", DeviceInfo.getDeviceId(context));
            jsonObject.put("imsi", DeviceInfo.getNetworkOperator(context));
            jsonObject.put("os_ver", "Android " + Build.VERSION.RELEASE);
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON build failure reports 503 to the listener and sends nothing.
            sdklistener.onError("503-Unable to create JSON Request. Unable to encrypt request body.");
            return;
        }

        String url = buildUrl(Endpoints.SUBSCRIPTION_VIEW_PATH);
        ResponseCallback licenseHandler = responseHandler.createLicenseHandler(sdklistener);
        // (false, false) leaves every flag of sendRequest unset.
        sendRequest(jsonObject, url, "getAPIAccess", licenseHandler, false, false);
    }

    public void fetchAccessToken(ScanListener sdkListener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("api_key", networkConfig.getApiKey());
            jsonObject.put("package_name", DeviceInfo.getAppPackageName(context));
            jsonObject.put("device_model", Build.MODEL);
            jsonObject.put("device_brand", Build.BRAND);
            jsonObject.put("device_imei", DeviceInfo.getDeviceId(context));
            jsonObject.put("device_mac", DeviceInfo.getAndroidId(context));
            jsonObject.put("os_ver", "Android " + Build.VERSION.RELEASE);
        } catch (JSONException e) {
            e.printStackTrace();
            sdkListener.onError("503-Unable to create JSON Request. Unable to encrypt request body.");
            return;
        }

        String url = buildUrl(Endpoints.GET_TOKEN_PATH);
        ResponseCallback tokenHandler = responseHandler.createTokenHandler(context, sdkListener);
        // Passing the API key string as the first vararg sets isListResponse, because sendRequest
        // checks only that the argument is a String, not its value.
        sendRequest(jsonObject, url, "getAccessToken", tokenHandler, networkConfig.getApiKey());
    }
}
