/*
 * Carries a scanned front-side bitmap to the activity's completeFrontCapture when run;
 * V3CaptureListener.showFrontImage posts it onto the UI thread.
 */
package com.garraro.ocr.tenc.activity.v3;

import android.graphics.Bitmap;

final class V3FrontCaptureRunnable implements Runnable {
    final V3CaptureListener listener;
    final Bitmap bitmap;

    public V3FrontCaptureRunnable(V3CaptureListener captureListener, Bitmap scannedImage) {
        this.listener = captureListener;
        this.bitmap = scannedImage;
    }

    @Override
    public final void run() {
        listener.activity.completeFrontCapture(bitmap);
    }
}
