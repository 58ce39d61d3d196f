/*
 * Called once the recording listener receives El2.a, after the countdown is cancelled and the
 * ready or active flag is cleared.
 */
package com.garraro.util;

public interface RecordingCallback {

    void onFinished();

}
