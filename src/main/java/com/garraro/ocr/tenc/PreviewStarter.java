package com.garraro.ocr.tenc;

import android.app.Activity;

import androidx.camera.view.PreviewView;

import com.garraro.util.CameraController;

/// {@link Runnable} that creates and starts the {@link CameraController} on a background thread
/// if the scanner does not have one yet.
final class PreviewStarter implements Runnable {

    final QueueIdCardScanner owner;
    final PreviewView previewView;
    final Activity activity;

    public PreviewStarter(QueueIdCardScanner owner, PreviewView previewView, Activity activity) {
        this.owner = owner;
        this.previewView = previewView;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The controller is created only when the scanner has none, so later starts keep the first
        // preview view and activity. This runs on a new single-thread executor for each
        // startPreview call.
        if (QueueIdCardScanner.getCameraHelper(owner) == null) {
            QueueIdCardScanner.setCameraHelper(owner, CameraController.createDefault(previewView));
            QueueIdCardScanner.getCameraHelper(owner).startCamera(1, false, activity);
        }
    }
}
