/*
 * Receives a request's outcome as code, message and details strings; DataScanIdAccess passes one
 * to JsonErrorHandler when constructed.
 */
package com.garraro.data;

public interface ServerResponseListener {
    void onServerResponse(ApiRequest request, String code, String message, String details);
}
