package com.garraro.misc;

import com.garraro.data.EmptyScanListener;
import com.garraro.util.XenUtil;
import com.garraro.util.listener.GarraroPostDeployCallback;

import org.json.JSONObject;

/**
 * Adapts the OCR rectification reply to the post-deploy callback.
 */
final class PostDeployCallbackAdapter extends EmptyScanListener {

    final GarraroPostDeployCallback callback;

    public PostDeployCallbackAdapter(GarraroPostDeployCallback callback) {
        this.callback = callback;
    }

    /*
     * Returns the jsonObject result of sending the
     * potentionally rectified details to the server.
     */
    @Override
    public final void onJsonError(JSONObject e) {
        // Despite its name, this is the success path: the server JSON goes out with an empty error
        // string.
        callback.completePostDeployResults(e, "");
    }

    /*
     * Returns that something went wrong in sending the
     * potentially rectified details to the server.
     */
    @Override
    public final void onError(String event) {
        // Only text before the first pipe reaches the caller, the second part goes to debug.
        String[] msgParts = event.split("\\|");

        if (msgParts.length > 1 && XenUtil.getDebugCallback() != null) {
            XenUtil.getDebugCallback().debugInformation(null, msgParts[1]);
        }

        // Failure sends a null result with code 322.
        callback.completePostDeployResults(
                null,
                "322-Unable to commit OCR Rectification to Server.\n" + msgParts[0]
        );
    }

}
