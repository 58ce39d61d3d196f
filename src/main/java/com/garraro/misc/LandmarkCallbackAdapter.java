/*
 * Converts the landmark request's listener events into GarraroLandmarkCallback calls. A JSON event
 * is passed through with a null error. An error yields a null result and a message starting with
 * code 308.
 */
package com.garraro.misc;

import com.garraro.data.EmptyScanListener;
import com.garraro.util.XenUtil;
import com.garraro.util.listener.GarraroLandmarkCallback;

import org.json.JSONObject;

final class LandmarkCallbackAdapter extends EmptyScanListener {
    final GarraroLandmarkCallback callback;

    public LandmarkCallbackAdapter(GarraroLandmarkCallback callback) {
        this.callback = callback;
    }

    /*
     * Returns the landmark information from the server
     */
    @Override
    public final void onJsonEvent(JSONObject event) {
        callback.scanLandmarkInformation(event, null);
    }

    @Override
    public final void onError(String event) {
        // The pipe is escaped because split takes a regex. Part 0 goes to the caller, and part 1,
        // when present, goes only to the debug callback.
        String[] msgParts = event.split("\\|");

        if (XenUtil.getDebugCallback() != null && msgParts.length > 1) {
            XenUtil.getDebugCallback().debugInformation(null, msgParts[1]);
        }

        callback.scanLandmarkInformation(
                null,
                "308-Unable to process Landmark Details from ID Card.\n" + msgParts[0]
        );
    }
}
