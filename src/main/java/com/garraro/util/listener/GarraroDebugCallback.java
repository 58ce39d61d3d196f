package com.garraro.util.listener;

import org.json.JSONObject;

/** Receives the debug detail of a failure (the part of an error after its "|"). */
public interface GarraroDebugCallback {
    void debugInformation(JSONObject data, String message);
}
