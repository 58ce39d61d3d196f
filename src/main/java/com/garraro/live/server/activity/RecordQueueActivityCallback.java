/*
 * Bridges RecordingController events to XLiveRecordQueueActivity by posting a task through
 * runOnUiThread for each one. Stop closes the activity, finish calls processingRecording and
 * prepare calls startRecording, so subclasses never handle recorder events off the UI thread.
 */
package com.garraro.live.server.activity;

import com.garraro.live.server.RecordingController;

final class RecordQueueActivityCallback implements RecordingController {
    final XLiveRecordQueueActivity activity;

    public RecordQueueActivityCallback(XLiveRecordQueueActivity activity) {
        this.activity = activity;
    }

    /*
     * Once finished, close the activity.
     */
    @Override
    public final void stopRecording() {
        activity.runOnUiThread(new FinishQueueActivityTask(this));
    }

    @Override
    public final void finishRecording() {
        activity.runOnUiThread(new ProcessQueueRecordingTask(this));
    }

    @Override
    public final void prepareRecording() {
        activity.runOnUiThread(new StartQueueRecordingTask(this));
    }

}
