/*
 * Carries a scanned back-side bitmap to the activity's completeBackCapture when run;
 * V3CaptureListener.showBackImage posts it so the call happens on the UI thread.
 */
package com.garraro.ocr.tenc.activity.v3;

import android.graphics.Bitmap;

final class V3BackCaptureRunnable implements Runnable {
    final V3CaptureListener listener;
    final Bitmap bitmap;

    public V3BackCaptureRunnable(V3CaptureListener captureListener, Bitmap scannedImage) {
        this.listener = captureListener;
        this.bitmap = scannedImage;
    }

    @Override
    public final void run() {
        listener.activity.completeBackCapture(bitmap);
    }
}
