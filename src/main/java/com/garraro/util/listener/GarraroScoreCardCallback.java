/*
 * Callback that receives a score card result as JSON with a message.
 */
package com.garraro.util.listener;

import org.json.JSONObject;

public interface GarraroScoreCardCallback {
    void scoreCardResult(JSONObject result, String message);
}
