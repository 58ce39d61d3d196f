/*
 * Recording-finished callback given to the camera by FaceRecordQueueManager.startRecording.
 * onFinished hands the manager and activity to uploadVideo for the queue upload.
 */
package com.garraro.live.server;

import android.app.Activity;

import com.garraro.util.RecordingCallback;

final class QueueVideoReadyListener implements RecordingCallback {

    final FaceRecordQueueManager owner;

    final Activity activity;

    public QueueVideoReadyListener(FaceRecordQueueManager owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onFinished() {
        FaceRecordQueueManager.uploadVideo(owner, activity);
    }
}
