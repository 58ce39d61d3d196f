/*
 * When run, calls prepareForBackCapture on the listener's activity; QueueCaptureListener posts it
 * from showFrontPrompt onto the UI thread.
 */
package com.garraro.ocr.tenc.activity;

final class QueueBackPrepareRunnable implements Runnable {
    final QueueCaptureListener listener;

    public QueueBackPrepareRunnable(QueueCaptureListener captureListener) {
        this.listener = captureListener;
    }

    @Override
    public final void run() {
        listener.activity.prepareForBackCapture();
    }
}
