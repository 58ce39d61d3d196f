/*
 * Base screen for an ID card scan driven by the IdCardScanner instance. It binds the scanner to a
 * camera preview, plays a scanning sound on capture, and leaves each step's UI to subclasses
 * through five abstract hooks. Scanner events reach those hooks on the UI thread through
 * V3CaptureListener. The user can also close the scan through the scanner. The sound player is
 * live from onResume until onPause releases it and clears the field.
 */
package com.garraro.ocr.tenc.activity.v3;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.camera.view.PreviewView;

import com.garraro.ocr.tenc.R;
import com.garraro.ocr.tenc.IdCardScanner;
import com.garraro.ocr.tenc.ScanViewExtended;
import com.garraro.util.XenUtil;

import unnamed.BaseActivity;

public abstract class XOCRTencScannerV3Activity extends BaseActivity {

    private MediaPlayer scanningSound = null;
    private IdCardScanner cameraController;

    private ScanViewExtended scanCallback = new V3CaptureListener(this);

    /**
     * Static accessor that lets V3CaptureListener reach the private scanner; it returns null when
     * getInstance gave none.
     */
    public static IdCardScanner getCameraController(XOCRTencScannerV3Activity activity) {
        return activity.cameraController;
    }

    public abstract void prepareForFrontCapture();

    public abstract void completeFrontCapture(Bitmap scannedImage);

    public abstract void prepareForBackCapture();

    public abstract void completeBackCapture(Bitmap scannedImage);

    public abstract void processImageFailure(String errorMessage);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xocr_tenc_scanner_v3);

        // getInstance may return null; every later use of the field checks for null first, except
        // the listener's accessor calls.
        cameraController = IdCardScanner.getInstance();
        if (cameraController != null) {
            cameraController.setPipeline(scanCallback);
            cameraController.startCaptureAsync((PreviewView) findViewById(R.id.xocr_tenc_camera_v3_preview), this);
        }
        scanningSound = MediaPlayer.create(this, XenUtil.getScannerConfig().getScanningSound());
    }

    /**
     * Replaces whatever the root layout holds with the given view, so after repeated calls only
     * the latest view remains.
     */
    public void setupCameraUI(View cameraUIView) {
        FrameLayout cameraUIComponent = findViewById(R.id.xocr_tenc_camera_v3_root_layout);
        cameraUIComponent.removeAllViews();
        cameraUIComponent.addView(cameraUIView);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (cameraController != null) {
            // The engine and analysis are both switched on each time the activity starts.
            cameraController.setEngineActive(true);
            cameraController.setAnalysisActive(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (scanningSound != null) {
            // The player made in onCreate gives way to this one.
            scanningSound.release();
        }
        scanningSound = MediaPlayer.create(this, XenUtil.getScannerConfig().getScanningSound());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (scanningSound != null) {
            scanningSound.release();
            scanningSound = null;
        }
    }

    /**
     * The sound plays only when a player exists and the engine reports ready; captureFrame is
     * called in either case.
     */
    public void capturePicture() {
        if (cameraController != null) {
            if (scanningSound != null && cameraController.isEngineReady()) {
                scanningSound.start();
                scanningSound.setOnCompletionListener(new V3SoundCompletionListener());
            }
            cameraController.captureFrame(this);
        }
    }

    /**
     * Writes a log line to the scanner before closeByUser, so the log records the close ahead of
     * the scanner's own handling; it does nothing without a scanner.
     */
    public void bypassOCRChecksCloseDeployScanner() {
        if (cameraController != null) {
            cameraController.appendLog("Close OCR Capture");
            cameraController.closeByUser(this);
        }
    }

}
