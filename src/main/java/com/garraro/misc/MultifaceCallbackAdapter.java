package com.garraro.misc;

import com.garraro.data.EmptyScanListener;
import com.garraro.util.XenUtil;
import com.garraro.util.listener.GarraroMultifaceCallback;

import org.json.JSONObject;

/**
 * Adapts the multiface reply, passing through the server's own result code.
 */
final class MultifaceCallbackAdapter extends EmptyScanListener {
    final GarraroMultifaceCallback callback;

    public MultifaceCallbackAdapter(GarraroMultifaceCallback callback) {
        this.callback = callback;
    }

    /*
     * This result of whether multiface can be verified as recorded within the server.
     */
    @Override
    public final void onCodeResult(int code, JSONObject event) {
        // Success forwards the server code and JSON with an empty error.
        callback.multifaceVerificationStatus(code, event, "");
    }

    /*
     * This error is returned in case something went wrong in the submission
     * of the multiface combination result to the server to be verified.
     */
    @Override
    public final void onError(String event) {
        // Only text before the first pipe reaches the caller, the second part goes to debug.
        String[] msgParts = event.split("\\|");

        if (XenUtil.getDebugCallback() != null && msgParts.length > 1) {
            XenUtil.getDebugCallback().debugInformation(null, msgParts[1]);
        }

        // Failure sends code -1 and null JSON, plus code 324 in the text.
        callback.multifaceVerificationStatus(
                -1,
                null,
                "324-Unable to Verify MultifaceID in the Server. Please try again later.\n"
                        + msgParts[0]
        );
    }
}
