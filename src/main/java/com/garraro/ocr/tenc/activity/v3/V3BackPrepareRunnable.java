/*
 * When run, calls prepareForBackCapture on the listener's activity; V3CaptureListener posts it
 * from showFrontPrompt.
 */
package com.garraro.ocr.tenc.activity.v3;

final class V3BackPrepareRunnable implements Runnable {
    final V3CaptureListener listener;

    public V3BackPrepareRunnable(V3CaptureListener captureListener) {
        this.listener = captureListener;
    }

    @Override
    public final void run() {
        listener.activity.prepareForBackCapture();
    }
}
