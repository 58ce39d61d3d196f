/*
 * Receives the server's answer to the video upload in FaceRecordManager.uploadVideo. It hides the
 * loading indicator, stops recording through the registered RecordingController, and forwards the
 * outcome to the caller's GarraroFaceCallback.
 */
package com.garraro.live.server;

import com.garraro.data.EmptyScanListener;
import com.garraro.util.DeviceInfo;
import com.garraro.util.LoadingManager;
import com.garraro.util.XenUtil;

final class FaceLivenessCallback extends EmptyScanListener {

    final FaceRecordManager owner;

    public FaceLivenessCallback(FaceRecordManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onScoreMessageResult(boolean toggle, double similarityResult, String base64Image) {
        LoadingManager.dismiss();
        FaceRecordManager.getRecordingController(owner).stopRecording();
        // The decoded image reaches the caller before the match flag and score, with an empty
        // reference string.
        FaceRecordManager.getCallback(owner).faceMatchMetaResult(DeviceInfo.decodeBase64Bitmap(base64Image), "");
        FaceRecordManager.getCallback(owner).faceMatchResult(toggle, similarityResult, "");
    }

    @Override
    public final void onError(String onError) {
        LoadingManager.dismiss();
        FaceRecordManager.getRecordingController(owner).stopRecording();
        // Part 0 of the "|"-split message goes into the caller's 314 error. Part 1 reaches only
        // the debug callback, and only when one is registered.
        String[] message = onError.split("\\|");
        if (message.length > 1 && XenUtil.getDebugCallback() != null) {
            XenUtil.getDebugCallback().debugInformation(null, message[1]);
        }
        FaceRecordManager.getCallback(owner).faceMatchResult(false, 0, "314-Unable to process Face Liveness." + "\n" + message[0]);
    }
}
