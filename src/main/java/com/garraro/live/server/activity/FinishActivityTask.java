/*
 * Closes the owning record activity by calling finish, run on the UI thread by
 * RecordActivityCallback.stopRecording.
 */
package com.garraro.live.server.activity;

final class FinishActivityTask implements Runnable {
    final RecordActivityCallback owner;

    public FinishActivityTask(RecordActivityCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.finish();
    }
}
