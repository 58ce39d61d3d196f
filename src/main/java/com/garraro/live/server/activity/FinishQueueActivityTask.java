/*
 * Closes the queue record activity; RecordQueueActivityCallback.stopRecording runs it on that
 * activity's UI thread.
 */
package com.garraro.live.server.activity;

final class FinishQueueActivityTask implements Runnable {
    final RecordQueueActivityCallback owner;

    public FinishQueueActivityTask(RecordQueueActivityCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.finish();
    }
}
