/*
 * When run, calls prepareForBackCapture on the listener's activity; V1CaptureListener posts it
 * from showFrontPrompt.
 */
package com.garraro.ocr.tenc.activity.v1;

final class V1BackPrepareRunnable implements Runnable {
    final V1CaptureListener listener;

    public V1BackPrepareRunnable(V1CaptureListener captureListener) {
        this.listener = captureListener;
    }

    @Override
    public final void run() {
        listener.activity.prepareForBackCapture();
    }
}
