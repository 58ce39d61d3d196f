/*
 * Base screen for a queue-style ID card scan. It binds the shared QueueIdCardScanner to a camera
 * preview, plays a scanning sound on capture, and leaves the UI for each step to subclasses
 * through five abstract hooks. Scanner events come back through QueueCaptureListener, which reruns
 * them on the UI thread. When no controller exists, the lifecycle and capture methods skip all
 * camera work, but the sound player is still created. The player is live from onResume until
 * onPause releases it and clears the field.
 */
package com.garraro.ocr.tenc.activity;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.camera.view.PreviewView;

import com.garraro.ocr.tenc.R;
import com.garraro.ocr.tenc.ScanView;
import com.garraro.ocr.tenc.QueueIdCardScanner;
import com.garraro.util.XenUtil;

import unnamed.BaseActivity;

public abstract class XOCRTencQueueScannerActivity extends BaseActivity {

    private MediaPlayer scanningSound = null;
    private QueueIdCardScanner cameraController;

    /**
     * Built in the field initializer, so it already points at this activity when onCreate
     * registers it with the controller.
     */
    private final ScanView captureCallback = new QueueCaptureListener(this);

    public abstract void prepareForFrontCapture();

    public abstract void completeFrontCapture(Bitmap scannedImage);

    public abstract void prepareForBackCapture();

    public abstract void completeBackCapture(Bitmap scannedImage);

    public abstract void processImageFailure(String errorMessage);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xocr_ser_queue_scanner);

        // getSharedInstance may return null; every later use of the field checks for null first.
        cameraController = QueueIdCardScanner.getSharedInstance();
        if (cameraController != null) {
            cameraController.setListener(captureCallback);
            cameraController.startPreview((PreviewView) findViewById(R.id.xocr_ser_queue_camera_preview), this);
        }
        scanningSound = MediaPlayer.create(this, XenUtil.getScannerConfig().getScanningSound());
    }

    /**
     * Replaces whatever the root layout holds with the given view, so after repeated calls only
     * the latest view remains.
     */
    public void setupCameraUI(View cameraUIView) {
        FrameLayout cameraUIComponent = findViewById(R.id.xocr_ser_queue_camera_root_layout);
        cameraUIComponent.removeAllViews();
        cameraUIComponent.addView(cameraUIView);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (cameraController != null) {
            // The subclass sets up its front-capture UI before the camera is enabled.
            prepareForFrontCapture();
            cameraController.setCameraEnabled(true);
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
     * The sound plays only when a player exists, which is between onResume and onPause, and the
     * camera reports ready. startScan is called in either case.
     */
    public void capturePicture() {
        if (cameraController != null) {
            if (scanningSound != null && cameraController.isCameraReady()) {
                scanningSound.start();
                scanningSound.setOnCompletionListener(new QueueSoundCompletionListener());
            }
            cameraController.startScan(this);
        }
    }
}
