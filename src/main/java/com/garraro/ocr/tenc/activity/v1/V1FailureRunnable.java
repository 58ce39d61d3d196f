/*
 * Hands a non-empty scanner error message to the activity's processImageFailure when run;
 * V1CaptureListener.showError posts it onto the UI thread.
 */
package com.garraro.ocr.tenc.activity.v1;

final class V1FailureRunnable implements Runnable {
    final V1CaptureListener listener;
    final String message;

    public V1FailureRunnable(V1CaptureListener captureListener, String message) {
        this.listener = captureListener;
        this.message = message;
    }

    @Override
    public final void run() {
        listener.activity.processImageFailure(message);
    }
}
