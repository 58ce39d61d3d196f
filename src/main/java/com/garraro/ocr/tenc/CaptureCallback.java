package com.garraro.ocr.tenc;

import android.app.Activity;
import android.graphics.Bitmap;

import com.garraro.util.LoadingManager;

/**
 * Receives the captured ID card frame and passes it to {@link IdScanner#processImage};
 * reports an error when no frame was captured.
 */
final class CaptureCallback implements com.garraro.util.CaptureCallback {
    final IdScanner session;
    final Activity activity;

    public CaptureCallback(IdScanner session, Activity activity) {
        this.session = session;
        this.activity = activity;
    }

    @Override
    public final void onCaptured(Bitmap frame) {
        // A null frame means capture failed. Loading is dismissed, the engine is made active again
        // for a retry, and a "307-" failure goes to the pipeline.
        if (frame != null) {
            this.session.processImage(frame, this.activity);
        } else {
            LoadingManager.dismiss();
            this.session.setEngineActive(true);
            this.session.pipeline.showError(String.format("307-%s Image was not captured correctly. Please try again.", "ID Card"));
        }
    }
}
