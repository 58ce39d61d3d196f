/*
 * Run on the UI thread from RecordQueueActivityCallback.finishRecording, it hands over to the
 * activity's abstract processingRecording hook.
 */
package com.garraro.live.server.activity;

final class ProcessQueueRecordingTask implements Runnable {

    final RecordQueueActivityCallback owner;

    public ProcessQueueRecordingTask(RecordQueueActivityCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.processingRecording();
    }
}
