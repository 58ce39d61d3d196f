package com.garraro.ocr.tenc;

import android.graphics.Bitmap;

/// View callbacks through which the ID card scanner reports its progress.
public interface ScanView {
    /**
     * The UI implements these, and QueueIdCardScanner calls them from its capture and upload
     * callbacks.
     */
    void showFrontPrompt();
    void showBackPrompt();
    void showFrontImage(Bitmap image);
    void showBackImage(Bitmap image);
    void showError(String error);
}
