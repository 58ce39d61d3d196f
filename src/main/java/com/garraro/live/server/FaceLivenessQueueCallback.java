/*
 * Queue-mode counterpart of FaceLivenessCallback for uploads made by FaceRecordQueueManager. It
 * hides the loading indicator, stops recording, and reports an accepted flag through
 * uploadLivenessStatus.
 */
package com.garraro.live.server;

import com.garraro.data.EmptyScanListener;
import com.garraro.util.LoadingManager;
import com.garraro.util.XenUtil;

final class FaceLivenessQueueCallback extends EmptyScanListener {

    final FaceRecordQueueManager owner;

    public FaceLivenessQueueCallback(FaceRecordQueueManager  owner) {
        this.owner = owner;
    }

    @Override
    public final void onToggle(boolean toggle) {
        LoadingManager.dismiss();
        FaceRecordQueueManager.getRecordingController(owner).stopRecording();
        // The server's toggle value is passed through unchanged with an empty message.
        FaceRecordQueueManager.getCallback(owner).uploadLivenessStatus(toggle, "");
    }

    @Override
    public final void onError(String onError) {
        LoadingManager.dismiss();
        FaceRecordQueueManager.getRecordingController(owner).stopRecording();
        // The message is split as on the single-shot path: part 0 goes to the caller under code
        // 314, and part 1 goes to the debug callback only.
        String[] message = onError.split("\\|");
        if (message.length > 1 && XenUtil.getDebugCallback() != null) {
            XenUtil.getDebugCallback().debugInformation(null, message[1]);
        }
        FaceRecordQueueManager.getCallback(owner).uploadLivenessStatus(false, "314-Unable to process Face Liveness." + "\n" + message[0]);
    }
}
