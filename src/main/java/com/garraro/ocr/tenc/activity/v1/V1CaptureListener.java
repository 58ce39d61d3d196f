/*
 * Turns scanner callbacks into UI-thread calls on XOCRTencScannerV1Activity by wrapping each event
 * in a Runnable and passing it to runOnUiThread. Two callbacks also act on the calling thread.
 * Errors switch the scan session's engine and analysis back on directly. Result images dismiss the
 * loading indicator before their preview is posted.
 */
package com.garraro.ocr.tenc.activity.v1;

import android.graphics.Bitmap;

import com.garraro.ocr.tenc.ScanViewExtended;
import com.garraro.util.LoadingManager;

final class V1CaptureListener implements ScanViewExtended {
    final XOCRTencScannerV1Activity activity;

    V1CaptureListener(XOCRTencScannerV1Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void showError(String message) {
        // An empty message shows nothing and leaves the engine as it is; only analysis is switched
        // back on. A null message throws here.
        if(!message.isEmpty()) {
            activity.runOnUiThread(new V1FailureRunnable(this, message));
            // Reaches the private session through the static accessor, which returns null if
            // onCreate got no instance.
            XOCRTencScannerV1Activity.getCameraController(activity).setEngineActive(true);
        }
        XOCRTencScannerV1Activity.getCameraController(activity).setAnalysisActive(true);
    }

    @Override
    public final void showBackPrompt() {
        activity.runOnUiThread(new V1FinishRunnable(this));
    }

    /**
     * Completion of a scan leads back to prepareForFrontCapture on the activity.
     */
    @Override
    public final void showComplete() {
        activity.runOnUiThread(new V1FrontPrepareRunnable(this));
    }

    @Override
    public final void showFrontImage(Bitmap scannedImage) {
        activity.runOnUiThread(new V1FrontCaptureRunnable(this, scannedImage));
    }

    @Override
    public final void showBackImage(Bitmap scannedImage) {
        activity.runOnUiThread(new V1BackCaptureRunnable(this, scannedImage));
    }

    @Override
    public final void showResultImage(Bitmap scannedImage) {
        // The loading indicator is dismissed on the callback's own thread, before the preview
        // Runnable is posted.
        LoadingManager.dismiss();
        activity.runOnUiThread(new V1PreviewRunnable(this, scannedImage));
    }

    @Override
    public final void showFrontPrompt() {
        activity.runOnUiThread(new V1BackPrepareRunnable(this));
    }
}
