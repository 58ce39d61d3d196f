/*
 * Invoked on the UI thread via RecordActivityCallback.prepareRecording, it calls the activity's
 * abstract startRecording hook.
 */
package com.garraro.live.server.activity;

final class StartRecordingTask implements Runnable {
    final RecordActivityCallback owner;

    public StartRecordingTask(RecordActivityCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.startRecording();
    }
}
