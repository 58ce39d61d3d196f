/*
 * When run, closes the listener's activity with finish; posted from showBackPrompt so it runs on
 * the UI thread.
 */
package com.garraro.ocr.tenc.activity.v1;

final class V1FinishRunnable implements Runnable {
    final V1CaptureListener listener;

    public V1FinishRunnable(V1CaptureListener captureListener) {
        this.listener = captureListener;
    }

    @Override
    public final void run() {
        listener.activity.finish();
    }
}
