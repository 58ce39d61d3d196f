/*
 * Empty completion callback set on the scanning sound player; nothing happens when playback ends.
 */
package com.garraro.ocr.tenc.activity.v3;

import android.media.MediaPlayer;

final class V3SoundCompletionListener implements MediaPlayer.OnCompletionListener {
    @Override
    public final void onCompletion(MediaPlayer mp) {
    }
}
