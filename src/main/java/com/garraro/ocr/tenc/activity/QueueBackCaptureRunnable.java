/*
 * Carries a scanned back-side bitmap to the activity's completeBackCapture when run;
 * QueueCaptureListener.showBackImage posts it so the call happens on the UI thread.
 */
package com.garraro.ocr.tenc.activity;

import android.graphics.Bitmap;

final class QueueBackCaptureRunnable implements Runnable {
    final QueueCaptureListener listener;
    final Bitmap bitmap;

    public QueueBackCaptureRunnable(QueueCaptureListener captureListener, Bitmap scannedImage) {
        this.listener = captureListener;
        this.bitmap = scannedImage;
    }

    @Override
    public final void run() {
        listener.activity.completeBackCapture(bitmap);
    }
}
