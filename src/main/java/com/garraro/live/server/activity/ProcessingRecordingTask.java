/*
 * Queued by RecordActivityCallback.finishRecording, it calls the activity's abstract
 * processingRecording on the UI thread once recording ends.
 */
package com.garraro.live.server.activity;

final class ProcessingRecordingTask implements Runnable {

    final RecordActivityCallback owner;

    public ProcessingRecordingTask(RecordActivityCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.processingRecording();
    }

}
