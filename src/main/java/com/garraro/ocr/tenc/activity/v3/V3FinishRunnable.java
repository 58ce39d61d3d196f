/*
 * When run, closes the listener's activity with finish; posted from showBackPrompt so it runs on
 * the UI thread.
 */
package com.garraro.ocr.tenc.activity.v3;

final class V3FinishRunnable implements Runnable {
    final V3CaptureListener listener;

    public V3FinishRunnable(V3CaptureListener captureListener) {
        this.listener = captureListener;
    }

    @Override
    public final void run() {
        listener.activity.finish();
    }
}
