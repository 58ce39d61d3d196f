/*
 * Holds a scanned front-side bitmap and passes it to completeFrontCapture when run, so
 * QueueCaptureListener can deliver scanner output on the UI thread.
 */
package com.garraro.ocr.tenc.activity;

import android.graphics.Bitmap;

final class QueueFrontCaptureRunnable implements Runnable {
    final QueueCaptureListener listener;
    final Bitmap bitmap;

    public QueueFrontCaptureRunnable(
            QueueCaptureListener captureListener,
            Bitmap scannedImage) {
        this.listener = captureListener;
        this.bitmap = scannedImage;
    }

    @Override
    public final void run() {
        listener.activity.completeFrontCapture(bitmap);
    }
}
