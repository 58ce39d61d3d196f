/*
 * When run, closes the listener's activity with finish; showBackPrompt posts it so the call lands
 * on the UI thread.
 */
package com.garraro.ocr.tenc.activity;

final class QueueFinishRunnable implements Runnable {
    final QueueCaptureListener listener;

    public QueueFinishRunnable(QueueCaptureListener queueCaptureListener) {
        this.listener = queueCaptureListener;
    }

    @Override
    public final void run() {
        listener.activity.finish();
    }
}
