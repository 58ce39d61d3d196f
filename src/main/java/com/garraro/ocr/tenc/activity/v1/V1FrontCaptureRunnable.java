/*
 * Carries a scanned front-side bitmap to the activity's completeFrontCapture when run;
 * V1CaptureListener.showFrontImage posts it onto the UI thread.
 */
package com.garraro.ocr.tenc.activity.v1;

import android.graphics.Bitmap;

final class V1FrontCaptureRunnable implements Runnable {
    final V1CaptureListener listener;
    final Bitmap bitmap;

    public V1FrontCaptureRunnable(V1CaptureListener captureListener, Bitmap scannedImage) {
        this.listener = captureListener;
        this.bitmap = scannedImage;
    }

    @Override
    public final void run() {
        listener.activity.completeFrontCapture(bitmap);
    }
}
