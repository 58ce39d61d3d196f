/*
 * Adapts RecordingController events for XLiveRecordActivity: each of the three events becomes a
 * small task passed to runOnUiThread. Recorder callbacks from other threads therefore reach the
 * activity only on its UI thread: stop closes the activity, finish calls processingRecording and
 * prepare calls startRecording.
 */
package com.garraro.live.server.activity;

import com.garraro.live.server.RecordingController;

final class RecordActivityCallback implements RecordingController {
    final XLiveRecordActivity activity;

    public RecordActivityCallback(XLiveRecordActivity activity) {
        this.activity = activity;
    }

    /*
     * Once finished, close the activity.
     */
    @Override
    public final void stopRecording() {
        activity.runOnUiThread(new FinishActivityTask(this));
    }

    @Override
    public final void finishRecording() {
        activity.runOnUiThread(new ProcessingRecordingTask(this));
    }

    @Override
    public final void prepareRecording() {
        activity.runOnUiThread(new StartRecordingTask(this));
    }

}
