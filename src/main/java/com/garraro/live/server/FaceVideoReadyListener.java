/*
 * Recording-finished callback given to the camera by FaceRecordManager.startRecording. onFinished
 * passes the manager and activity to uploadVideo, which reads and sends the recorded file.
 */
package com.garraro.live.server;

import android.app.Activity;

import com.garraro.util.RecordingCallback;

final class FaceVideoReadyListener implements RecordingCallback {

    final FaceRecordManager owner;

    final Activity activity;

    public FaceVideoReadyListener(FaceRecordManager owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onFinished() {
        FaceRecordManager.uploadVideo(owner, activity);
    }
}
