/*
 * Reports a reply whose decrypted content could not be parsed. handleParseError joins the
 * exception's stack trace and the raw reply into one log string and passes it, with the 502
 * message, to the ServerResponseListener; in BaseDataAccess that listener logs the string and may
 * retry.
 */
package com.garraro.data;

import com.garraro.util.DeviceInfo;

import org.json.JSONObject;

class JsonErrorHandler {
    private final ServerResponseListener callback;

    public JsonErrorHandler(ServerResponseListener callback) {
        this.callback = callback;
    }

    public void handleParseError(ApiRequest request, Exception e, JSONObject responseJson) {
        // Build the log text from the exception and response details
        String logStatus = String.format("\n%sSuccessResponse: Exception Thrown => %s", request.tag, DeviceInfo.getStackTraceString(e));
        logStatus = String.format("%s\n%sSuccessResponse: Server Response is not JSON Format. JSON Response Value => %s",
                logStatus, request.tag, responseJson);

        // Notify the server response listener
        callback.onServerResponse(request, logStatus, "502-Decrypted Response from Server is not JSON format.", logStatus);
    }
}
