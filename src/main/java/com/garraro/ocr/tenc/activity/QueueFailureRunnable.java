/*
 * Hands a scanner error message to the activity's processImageFailure when run;
 * QueueCaptureListener.showError posts it onto the UI thread.
 */
package com.garraro.ocr.tenc.activity;

final class QueueFailureRunnable implements Runnable {
    final QueueCaptureListener listener;
    final String message;

    public QueueFailureRunnable(QueueCaptureListener queueCaptureListener, String message) {
        this.listener = queueCaptureListener;
        this.message = message;
    }

    @Override
    public final void run() {
        listener.activity.processImageFailure(message);
    }
}
