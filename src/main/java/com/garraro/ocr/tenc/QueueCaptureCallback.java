/*
 * Receives the bitmap from the capture started by QueueIdCardScanner.startScan. A non-null bitmap
 * is passed to processCapture. A null one ends the attempt, and the user can capture again.
 */
package com.garraro.ocr.tenc;

import android.app.Activity;
import android.graphics.Bitmap;

import com.garraro.util.CaptureCallback;
import com.garraro.util.LoadingManager;

/// {@link CaptureCallback} implementation that passes the captured image
/// back into {@link QueueIdCardScanner#processCapture}.
final class QueueCaptureCallback implements CaptureCallback {

    final QueueIdCardScanner owner;
    final Activity activity;

    public QueueCaptureCallback(QueueIdCardScanner owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onCaptured(Bitmap image) {
        if (image != null) {
            QueueIdCardScanner.processCapture(owner, image, activity);
        } else {
            // startScan disabled the camera, so it is re-enabled here, along with hiding the
            // loader, before the 307 error is shown.
            LoadingManager.dismiss();
            owner.setCameraEnabled(true);
            QueueIdCardScanner.getListener(owner).showError(String.format("307-%s Image was not captured correctly. Please try again.", "ID Card"));
        }
    }
}
