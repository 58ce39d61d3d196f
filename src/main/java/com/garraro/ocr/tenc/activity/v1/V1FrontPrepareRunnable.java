/*
 * When run, calls prepareForFrontCapture on the listener's activity; V1CaptureListener posts it
 * from showComplete.
 */
package com.garraro.ocr.tenc.activity.v1;

final class V1FrontPrepareRunnable implements Runnable {
    final V1CaptureListener listener;

    public V1FrontPrepareRunnable(V1CaptureListener captureListener) {
        this.listener = captureListener;
    }

    @Override
    public final void run() {
        listener.activity.prepareForFrontCapture();
    }
}
