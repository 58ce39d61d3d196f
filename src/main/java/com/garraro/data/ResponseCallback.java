/*
 * Two-method callback that DataScanIdAccess implements: onError takes a failure message, and
 * onResponse takes the request with its parsed JSON reply.
 */
package com.garraro.data;

import org.json.JSONObject;

public interface ResponseCallback {
    void onError(String message);

    void onResponse(ApiRequest request, JSONObject response);
}
