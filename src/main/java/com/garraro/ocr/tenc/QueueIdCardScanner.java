/*
 * Captures the front and, if configured, the back of an ID card, then submits both in one queue
 * request. initialize creates the shared instance. startPreview builds the camera controller on a
 * background thread through PreviewStarter. Each startScan capture returns through
 * QueueCaptureCallback into processCapture. captureState records whether the front has been taken
 * (active) and whether the back has been taken or is not needed (paused). When both flags are set,
 * the images go to submitToQueue and UploadCallback reports the outcome.
 */
package com.garraro.ocr.tenc;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.camera.view.PreviewView;

import com.garraro.data.IdScanDataAccess;
import com.garraro.util.CameraController;
import com.garraro.util.LicenseManager;
import com.garraro.util.LoadingManager;
import com.garraro.util.XenUtil;
import com.garraro.util.listener.GarraroScannerQueueCallback;
import com.garraro.util.models.XScannerConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/// ID card scanner that captures the front and, if configured, the back image
/// and submits them to the scan queue.
public final class QueueIdCardScanner {
    private CameraController cameraHelper;
    /**
     * Holds the camera state that was last requested, so a controller assigned later can apply it.
     */
    private boolean cameraEnabled;

    private ScanView listener;
    private GarraroScannerQueueCallback queueCallback;
    private Bitmap frontImage;
    private Bitmap backImage;
    private static QueueIdCardScanner sharedInstance;
    private ScanToggles captureState;

    public final boolean isCameraReady() {
        return cameraHelper != null && cameraHelper.isFlagEnabled();
    }

    public final void startPreview(PreviewView preview, Activity activity) {
        // Each call gets its own single-thread executor. shutdown still lets the queued task run,
        // and the thread ends afterwards. PreviewStarter creates a controller only when none
        // exists.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new PreviewStarter(this, preview, activity));
        executor.shutdown();
    }

    public final void startScan(Activity activity) {
        LoadingManager.show(activity);

        if (isCameraReady()) {
            // Capturing happens only when a controller exists and its flag is on. Disabling the
            // flag right after the request makes isCameraReady return false, so a second startScan
            // cannot capture until a callback re-enables the camera.
            cameraHelper.captureImage(1600, 1600, activity, new QueueCaptureCallback(this, activity));
            setCameraEnabled(false);
        }
    }

    public final void setListener(ScanView listener) {
        this.listener = listener;
    }

    private QueueIdCardScanner(GarraroScannerQueueCallback queueCallback) {
        this.queueCallback = queueCallback;
        this.frontImage = null;
        this.backImage = null;
        this.captureState = new ScanToggles();
        this.cameraHelper = null;
    }

    public static CameraController getCameraHelper(QueueIdCardScanner owner) {
        return owner.cameraHelper;
    }

    /** A camera helper that comes later (setCameraHelper) takes the state last asked for. */
    public final synchronized void setCameraEnabled(boolean value) {
        cameraEnabled = value;
        if (cameraHelper != null) {
            cameraHelper.setFlagEnabled(value);
        }
    }

    public static ScanView getListener(QueueIdCardScanner owner) {
        return owner.listener;
    }

    public static void setCameraHelper(QueueIdCardScanner owner, CameraController cameraHelper) {
        // Uses the same lock as the synchronized setCameraEnabled, so a flag change cannot slip
        // between storing the controller and applying cameraEnabled to it.
        synchronized (owner) {
            owner.cameraHelper = cameraHelper;
            cameraHelper.setFlagEnabled(owner.cameraEnabled);
        }
    }

    public static GarraroScannerQueueCallback getQueueCallback(QueueIdCardScanner owner) {
        return owner.queueCallback;
    }

    public static QueueIdCardScanner getSharedInstance() {
        return sharedInstance;
    }

    public static void initialize(GarraroScannerQueueCallback callback) {
        sharedInstance = new QueueIdCardScanner(callback);
    }

    public static void processCapture(QueueIdCardScanner owner, Bitmap image, Activity activity) {
        XScannerConfig scanOptions;
        // For example, with front/back scanning on, the first capture sets active and returns to
        // wait for the back. The second capture sets paused and falls through to submission. With
        // front-only scanning, the first capture sets paused at once.
        if (!owner.captureState.isActive()) {
            owner.frontImage = image;
            owner.captureState.activate();
            owner.listener.showFrontImage(image);
            scanOptions = XenUtil.getScannerConfig();
            if (!owner.captureState.isPaused() && scanOptions.isScanFrontBack()) {
                LoadingManager.dismiss();
                owner.setCameraEnabled(true);
                owner.listener.showFrontPrompt();
                return;
            }

            owner.captureState.pause();
        } else if (!owner.captureState.isPaused()) {
            owner.backImage = image;
            owner.captureState.pause();
            owner.listener.showBackImage(image);
        }

        // Submission requires both flags. In front-only mode backImage keeps the null set in the
        // constructor.
        if (owner.captureState.isActive() && owner.captureState.isPaused()) {
            String pandoraToken = LicenseManager.create(activity).getPandoraToken();
            scanOptions = XenUtil.getScannerConfig();
            if (!LoadingManager.isShowing()) {
                LoadingManager.show(activity);
            }

            IdScanDataAccess idScanDataAccess = IdScanDataAccess.createModule(activity, pandoraToken);
            if (idScanDataAccess != null) {
                idScanDataAccess.submitToQueue(owner.frontImage, owner.backImage, scanOptions, new UploadCallback(owner));
            } else {
                // A missing data access object is sent down UploadCallback's error path, so the
                // user sees the same 306 message as for a failed upload.
                new UploadCallback(owner).onError(IdScanner.NO_ACCESS);
            }

        }
    }
}
