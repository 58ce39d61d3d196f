/*
 * Hooks the record managers call as a recording is prepared, finished and stopped.
 */
package com.garraro.live.server;

public interface RecordingController {
    void stopRecording();
    void finishRecording();
    void prepareRecording();
}
