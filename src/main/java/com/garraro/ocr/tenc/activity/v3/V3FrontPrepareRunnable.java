/*
 * When run, calls prepareForFrontCapture on the listener's activity; V3CaptureListener posts it
 * from showComplete.
 */
package com.garraro.ocr.tenc.activity.v3;

final class V3FrontPrepareRunnable implements Runnable {
    final V3CaptureListener listener;

    public V3FrontPrepareRunnable(V3CaptureListener captureListener) {
        this.listener = captureListener;
    }

    @Override
    public final void run() {
        listener.activity.prepareForFrontCapture();
    }
}
