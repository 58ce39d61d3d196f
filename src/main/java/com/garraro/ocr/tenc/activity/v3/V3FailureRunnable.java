/*
 * Hands a non-empty scanner error message to the activity's processImageFailure when run;
 * V3CaptureListener.showError posts it onto the UI thread.
 */
package com.garraro.ocr.tenc.activity.v3;

final class V3FailureRunnable implements Runnable {
    final V3CaptureListener listener;
    final String message;

    public V3FailureRunnable(V3CaptureListener captureListener, String message) {
        this.listener = captureListener;
        this.message = message;
    }

    @Override
    public final void run() {
        listener.activity.processImageFailure(message);
    }
}
