/*
 * Empty completion callback set on the scanning sound player; nothing happens when playback ends.
 */
package com.garraro.ocr.tenc.activity;

import android.media.MediaPlayer;

final class QueueSoundCompletionListener implements MediaPlayer.OnCompletionListener {
    @Override
    public final void onCompletion(MediaPlayer mp) {

    }
}
