/*
 * Receives each captured bitmap, which is null when the captured bytes could not be decoded.
 */
package com.garraro.util;

import android.graphics.Bitmap;

public interface CaptureCallback {

    void onCaptured(Bitmap bitmap);

}
