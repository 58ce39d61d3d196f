/*
 * Receives the server's answer to the pre-deploy request. The reference and onboarding IDs are
 * written into the scanner config it holds, which is set as the global scanner config before the
 * caller is told. On error, both IDs come back empty with a 305 message.
 */
package com.garraro.misc;

import com.garraro.data.EmptyScanListener;
import com.garraro.util.XenUtil;
import com.garraro.util.listener.GarraroPreDeployCallback;
import com.garraro.util.models.XScannerConfig;

final class PreDeployInputCallback extends EmptyScanListener {
    final GarraroPreDeployCallback callback;
    final XScannerConfig config;

    public PreDeployInputCallback(XScannerConfig config, GarraroPreDeployCallback callback) {
        this.config = config;
        this.callback = callback;
    }

    /*
     * Returns the provided Reference and Onboarding Reference Token.
     */
    @Override
    public final void onValue(String referenceId, String onBoardingId) {

        // Writing the IDs before notifying means the config already carries the server's IDs,
        // replacing any locally generated reference ID, when completePreDeployResults runs.
        config.setReferenceID(referenceId);
        config.setOnBoardingID(onBoardingId);
        XenUtil.setScannerConfig(config);

        callback.completePreDeployResults(referenceId, onBoardingId, "");
    }

    @Override
    public final void onError(String message) {
        String[] msgParts = message.split("\\|");

        if (msgParts.length > 1 && XenUtil.getDebugCallback() != null) {
            XenUtil.getDebugCallback().debugInformation(null, msgParts[1]);
        }

        // Empty strings, not null, stand for the missing IDs, and the stored config keeps its
        // previous values.
        callback.completePreDeployResults(
                "",
                "",
                "305-Unable to submit initial data for text similarity.\n"
                        + msgParts[0]
        );
    }
}
