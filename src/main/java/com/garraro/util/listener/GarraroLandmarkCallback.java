/*
 * Callback that receives landmark data as JSON with a message.
 */
package com.garraro.util.listener;

import org.json.JSONObject;

public interface GarraroLandmarkCallback {
    void scanLandmarkInformation(JSONObject landmark, String message);
}
