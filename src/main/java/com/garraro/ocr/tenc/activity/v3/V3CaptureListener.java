/*
 * Turns scanner callbacks into UI-thread calls on XOCRTencScannerV3Activity by wrapping each event
 * in a Runnable and passing it to runOnUiThread. Errors also switch the scanner's engine and
 * analysis back on directly on the calling thread. A back prompt finishes the activity, and a
 * completed scan leads back to front-capture preparation.
 */
package com.garraro.ocr.tenc.activity.v3;

import android.graphics.Bitmap;

import com.garraro.ocr.tenc.ScanViewExtended;

final class V3CaptureListener implements ScanViewExtended {
    final XOCRTencScannerV3Activity activity;

    V3CaptureListener(XOCRTencScannerV3Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void showError(String message) {
        // An empty message shows nothing and leaves the engine as it is; only analysis is switched
        // back on. A null message throws here.
        if(!message.isEmpty()) {
            activity.runOnUiThread(new V3FailureRunnable(this, message));
            // Reaches the private scanner through the static accessor, which returns null if
            // onCreate got no instance.
            XOCRTencScannerV3Activity.getCameraController(activity).setEngineActive(true);
        }
        XOCRTencScannerV3Activity.getCameraController(activity).setAnalysisActive(true);
    }

    @Override
    public final void showBackPrompt() {
        activity.runOnUiThread(new V3FinishRunnable(this));
    }

    @Override
    public final void showFrontImage(Bitmap scannedImage) {
        activity.runOnUiThread(new V3FrontCaptureRunnable(this, scannedImage));
    }

    @Override
    public final void showBackImage(Bitmap scannedImage) {
        activity.runOnUiThread(new V3BackCaptureRunnable(this, scannedImage));
    }

    @Override
    public final void showComplete() {
        activity.runOnUiThread(new V3FrontPrepareRunnable(this));
    }

    @Override
    public final void showFrontPrompt() {
        activity.runOnUiThread(new V3BackPrepareRunnable(this));
    }

    @Override
    public final void showResultImage(Bitmap scannedImage) {

    }
}
