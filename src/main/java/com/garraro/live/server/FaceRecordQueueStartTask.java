/*
 * Background task queued by FaceRecordQueueManager.startPreview. It creates the default camera
 * controller for the preview view, stores it in the manager, and starts the camera with arguments
 * 0 and true for the given activity.
 */
package com.garraro.live.server;

import android.app.Activity;

import androidx.camera.view.PreviewView;

import com.garraro.util.CameraController;

final class FaceRecordQueueStartTask implements Runnable {

    final FaceRecordQueueManager owner;

    final PreviewView previewView;

    final Activity activity;

    public FaceRecordQueueStartTask(FaceRecordQueueManager owner, PreviewView previewView, Activity activity) {
        this.owner = owner;
        this.previewView = previewView;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The helper is stored first and read back through the getter, so the manager's null
        // checks pass once this task has run.
        FaceRecordQueueManager.setCameraHelper(owner, CameraController.createDefault(previewView));
        FaceRecordQueueManager.getCameraHelper(owner).startCamera(0, true, activity);
    }
}
