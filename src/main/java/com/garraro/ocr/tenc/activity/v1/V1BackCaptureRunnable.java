/*
 * Carries a scanned back-side bitmap to the activity's completeBackCapture when run;
 * V1CaptureListener.showBackImage posts it so the call happens on the UI thread.
 */
package com.garraro.ocr.tenc.activity.v1;

import android.graphics.Bitmap;

final class V1BackCaptureRunnable implements Runnable {
    final V1CaptureListener listener;
    final Bitmap bitmap;

    public V1BackCaptureRunnable(V1CaptureListener captureListener, Bitmap scannedImage) {
        this.listener = captureListener;
        this.bitmap = scannedImage;
    }

    @Override
    public final void run() {
        listener.activity.completeBackCapture(bitmap);
    }
}
