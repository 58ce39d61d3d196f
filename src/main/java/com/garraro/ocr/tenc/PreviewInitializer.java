package com.garraro.ocr.tenc;

import android.app.Activity;

import androidx.camera.view.PreviewView;

import com.garraro.util.CameraController;

/**
 * Runnable that creates the camera controller for the preview view,
 * if the session has none yet, and starts it.
 */
final class PreviewInitializer implements Runnable {
    final IdScanner session;
    final PreviewView previewView;
    final Activity activity;

    public PreviewInitializer(IdScanner session, PreviewView previewView, Activity activity) {
        this.session = session;
        this.previewView = previewView;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Only the first run creates and starts a camera controller. Later runs leave the existing
        // one untouched, so the camera is not started twice.
        if (IdScanner.getOcrEngine(this.session) == null) {
            IdScanner.setOcrEngine(this.session, CameraController.createDefault(this.previewView));
            IdScanner.getOcrEngine(this.session).startCamera(1, false, this.activity);
        }
    }
}
