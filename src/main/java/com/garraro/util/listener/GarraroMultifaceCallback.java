/*
 * Callback reporting a multi-face verification code, result JSON and message.
 */
package com.garraro.util.listener;

import org.json.JSONObject;

public interface GarraroMultifaceCallback {
    void multifaceVerificationStatus(int code, JSONObject result, String message);
}
