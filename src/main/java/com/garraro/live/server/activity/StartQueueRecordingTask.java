/*
 * Posted by RecordQueueActivityCallback.prepareRecording, it invokes the queue activity's abstract
 * startRecording hook on the UI thread.
 */
package com.garraro.live.server.activity;

final class StartQueueRecordingTask implements Runnable {
    final RecordQueueActivityCallback owner;

    public StartQueueRecordingTask(RecordQueueActivityCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.startRecording();
    }
}
