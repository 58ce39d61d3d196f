/*
 * Background task queued by FaceRecordManager.startPreview. It builds the default camera
 * controller on the preview view, stores it in the manager, and starts the camera with arguments 0
 * and true.
 */
package com.garraro.live.server;

import android.app.Activity;

import androidx.camera.view.PreviewView;

import com.garraro.util.CameraController;

final class FaceRecordStartTask implements Runnable {

    final FaceRecordManager owner;

    final PreviewView previewView;

    final Activity activity;

    public FaceRecordStartTask(FaceRecordManager owner, PreviewView previewView, Activity activity) {
        this.owner = owner;
        this.previewView = previewView;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Storing the helper before starting the camera lets startRecording find it through its
        // null check.
        FaceRecordManager.setCameraHelper(owner, CameraController.createDefault(previewView));
        FaceRecordManager.getCameraHelper(owner).startCamera(0, true, activity);
    }
}
