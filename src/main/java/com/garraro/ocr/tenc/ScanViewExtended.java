package com.garraro.ocr.tenc;

import android.graphics.Bitmap;

/// Extended view callback interface with result image feedback and completion state.
/// Used by the scan session to update the UI after each scan state change.
public interface ScanViewExtended {
    /**
     * This mirrors ScanView and adds completion and result-image feedback; IdCardScanSession
     * reaches it through its pipeline field.
     */
    void showFrontPrompt();
    void showBackPrompt();
    void showFrontImage(Bitmap image);
    void showBackImage(Bitmap image);
    void showError(String error);
    void showComplete();
    void showResultImage(Bitmap image);
}
