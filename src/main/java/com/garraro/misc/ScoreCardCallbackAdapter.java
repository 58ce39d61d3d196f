package com.garraro.misc;

import com.garraro.data.EmptyScanListener;
import com.garraro.util.XenUtil;
import com.garraro.util.listener.GarraroScoreCardCallback;

import org.json.JSONObject;

/**
 * Adapts the score card reply to the final callback.
 */
final class ScoreCardCallbackAdapter extends EmptyScanListener {
    final GarraroScoreCardCallback callback;

    public ScoreCardCallbackAdapter(GarraroScoreCardCallback finalCallback) {
        this.callback = finalCallback;
    }
    /*
     * The returning JSONObject of the overall score card.
     */
    @Override
    public final void onJsonResult(JSONObject event) {
        // Success pairs the JSON with an empty error string.
        callback.scoreCardResult(event, "");

    }

    /*
     * The error when something went wrong in attempting to pull the result
     * from the server.
     */
    @Override
    public final void onError(String event) {
        // Only text before the first pipe reaches the caller, the second part goes to debug.
        String[] msgParts = event.split("\\|");

        if (XenUtil.getDebugCallback() != null && msgParts.length > 1) {
            XenUtil.getDebugCallback().debugInformation(null, msgParts[1]);
        }

        // Failure sends a null result with code 323.
        callback.scoreCardResult(
                null,
                "323-Unable pull score card results from server.\n"
                        + msgParts[0]
        );
    }
}
