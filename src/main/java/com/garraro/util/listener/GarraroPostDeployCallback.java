/*
 * Callback that receives post-deploy results as JSON with a message.
 */
package com.garraro.util.listener;

import org.json.JSONObject;

public interface GarraroPostDeployCallback {
    void completePostDeployResults(JSONObject result, String message);
}
