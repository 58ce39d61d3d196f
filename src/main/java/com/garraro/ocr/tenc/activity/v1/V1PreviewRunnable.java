/*
 * Passes a scanned result bitmap to the activity's showPreview when run; showResultImage posts it
 * after dismissing the loading indicator.
 */
package com.garraro.ocr.tenc.activity.v1;

import android.graphics.Bitmap;

final class V1PreviewRunnable implements Runnable {
    final V1CaptureListener listener;
    final Bitmap bitmap;

    public V1PreviewRunnable(V1CaptureListener captureListener, Bitmap scannedImage) {
        this.listener = captureListener;
        this.bitmap = scannedImage;
    }

    @Override
    public final void run() {
        listener.activity.showPreview(bitmap);
    }
}
