/*
 * Turns scanner callbacks into UI-thread calls on XOCRTencQueueScannerActivity: each ScanView
 * method wraps its argument in a small Runnable and hands it to runOnUiThread. runOnUiThread runs
 * the Runnable at once when already on the UI thread and posts it otherwise. Each Runnable reaches
 * the activity back through this listener's activity field.
 */
package com.garraro.ocr.tenc.activity;

import android.graphics.Bitmap;

import com.garraro.ocr.tenc.ScanView;

final class QueueCaptureListener implements ScanView {
    final XOCRTencQueueScannerActivity activity;

    QueueCaptureListener(XOCRTencQueueScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void showError(String message) {
        activity.runOnUiThread(new QueueFailureRunnable(this, message));
    }

    /**
     * A back prompt ends the activity through finish rather than preparing another capture.
     */
    @Override
    public final void showBackPrompt() {
        activity.runOnUiThread(new QueueFinishRunnable(this));
    }

    @Override
    public final void showFrontImage(Bitmap scannedImage) {
        activity.runOnUiThread(new QueueFrontCaptureRunnable(this, scannedImage));
    }

    @Override
    public final void showBackImage(Bitmap scannedImage) {
        activity.runOnUiThread(new QueueBackCaptureRunnable(this, scannedImage));
    }

    /**
     * A front prompt leads to prepareForBackCapture on the activity.
     */
    @Override
    public final void showFrontPrompt() {
        activity.runOnUiThread(new QueueBackPrepareRunnable(this));
    }
}
