/*
 * Queue-mode twin of FaceRecordManager with the same preview, recording and upload sequence. It
 * differs in the caller callback type, in using QueueVideoReadyListener and
 * FaceRecordQueueStartTask, and in the upload call, uploadLivenessQueue. That call's result
 * arrives through FaceLivenessQueueCallback as a status flag rather than a match score.
 * XenLiveSer.deployFaceRecordQueue replaces the shared instance, and callers reach it through
 * getInstance. The ready flag on the camera helper marks a recording in progress.
 */
package com.garraro.live.server;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;

import androidx.camera.view.PreviewView;

import com.garraro.data.ModuleDataAccess;
import com.garraro.util.CameraController;
import com.garraro.util.LicenseManager;
import com.garraro.util.LoadingManager;
import com.garraro.util.XenUtil;
import com.garraro.util.listener.GarraroFaceQueueCallback;
import com.garraro.util.models.XBaseConfig;
import com.garraro.util.models.enums.XErrorCode;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FaceRecordQueueManager {

    /**
     * Overwritten by each initialize call, and null until the first.
     */
    private static FaceRecordQueueManager instance;

    private final String tag = FaceRecordQueueManager.class.getSimpleName();

    final static String CLASS_NAME = "XLiveRecordQueueActivity";

    final static String DATA_NAME = "Face Liveness";

    /**
     * Filled in by FaceRecordQueueStartTask after startPreview, so it can be null until that task
     * has run. Only uploadVideo uses it without a check.
     */
    private CameraController cameraHelper;

    /**
     * Same directory and file name that FaceRecordManager uses, so both modes write to one
     * location. It is null if the directory could not be made.
     */
    private File videoFile;

    private RecordingController recordingController;

    private GarraroFaceQueueCallback callback;

    private FaceRecordQueueManager(GarraroFaceQueueCallback callback) {
        this.callback = callback;
    }

    public static void initialize(GarraroFaceQueueCallback callback) {
        instance = new FaceRecordQueueManager(callback);
    }

    public static FaceRecordQueueManager getInstance() {
        return instance;
    }

    public final void startPreview(PreviewView previewView, Activity activity) {
        // The camera is created on a one-off background thread. shutdown lets the queued task
        // complete before the thread ends.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new FaceRecordQueueStartTask(this, previewView, activity));
        executor.shutdown();
    }

    public final boolean isRecording() {
        // True only between startRecording setting the ready flag and uploadVideo clearing it. It
        // is false while no camera helper exists.
        if (cameraHelper != null) {
            return cameraHelper.isReady();
        } else {
            return false;
        }
    }

    public final void setRecordingController(RecordingController controller) {
        this.recordingController = controller;
    }

    public final void startRecording(Activity activity) {
        // Does nothing without a camera or while a recording is active. recordingController must
        // already be registered because it is called unchecked.
        if (cameraHelper != null && !isRecording()) {
            recordingController.prepareRecording();
            cameraHelper.setReady(true);

            // Determine the storage location
            File baseDir = new File(activity.getFilesDir(), FaceRecordQueueManager.class.getPackage().getName());
            // The directory is created only if absent. A creation failure is logged and leaves
            // videoFile null.
            if (!baseDir.exists() && !baseDir.mkdirs()) {
                Log.w(tag, "Failed to create storage directory: " + baseDir.getAbsolutePath());
                videoFile = null;
            } else {
                videoFile =  new File(baseDir.getAbsolutePath(), "InputVideoRecord.mp4");
            }
            // QueueVideoReadyListener routes the finished recording to uploadVideo.
            cameraHelper.startRecording(videoFile, activity, new QueueVideoReadyListener(this, activity));
        }
    }

    public final void stopRecording() {
        if (cameraHelper != null) {
            cameraHelper.stop();
        }
    }

    public static void uploadVideo(FaceRecordQueueManager owner, Activity activity) {
        // Resetting the ready flag before anything else allows the next startRecording call to
        // proceed. finishRecording notifies the controller.
        owner.cameraHelper.setReady(false);
        owner.recordingController.finishRecording();

        XBaseConfig livenessConfig = XenUtil.getLivenessConfig();
        String fileString = "";
        // The file is loaded into a single buffer sized by available() and wrapped as
        // "data:video/mp4;base64," plus the encoded bytes. Any exception prints a stack trace, and
        // the upload continues with an empty string.
        try (FileInputStream fileInputStream = new FileInputStream(owner.videoFile)) {
            int size = fileInputStream.available();
            byte[] buffer = new byte[size];
            BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);
            bufferedInputStream.read(buffer, 0, size);
            bufferedInputStream.close();
            fileString = Base64.encodeToString(buffer, Base64.NO_WRAP);
            fileString = "data:video/mp4;base64," + fileString;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The indicator is hidden by FaceLivenessQueueCallback on success and on error.
        LoadingManager.show(activity);

        String licenseToken = LicenseManager.create(activity).getPandoraToken();
        ModuleDataAccess dataAccess = ModuleDataAccess.create(activity, licenseToken);
        if (dataAccess != null) {
            dataAccess.uploadLivenessQueue(livenessConfig.getOnBoardingID(), livenessConfig.getReferenceID(),
                    fileString, new FaceLivenessQueueCallback(owner));
        } else {
            // Calling onError directly means the no-access case also stops recording and reaches
            // the caller as error 314.
            new FaceLivenessQueueCallback(owner).onError(String.format(XErrorCode.SDK_RESPONSE_NO_ACCESS, DATA_NAME));
        }
    }

    /**
     * Package-level static accessors for the start task and the queue callbacks.
     */
    public static RecordingController getRecordingController(FaceRecordQueueManager owner) {
        return owner.recordingController;
    }

    public static CameraController getCameraHelper(FaceRecordQueueManager owner) {
        return owner.cameraHelper;
    }

    public static void setCameraHelper(FaceRecordQueueManager owner, CameraController cameraHelper) {
        owner.cameraHelper = cameraHelper;
    }

    public static GarraroFaceQueueCallback getCallback(FaceRecordQueueManager owner) {
        return owner.callback;
    }
}
