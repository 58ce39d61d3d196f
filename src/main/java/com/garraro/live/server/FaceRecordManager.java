/*
 * Drives a single-shot liveness recording. XenLiveSer calls initialize to replace the shared
 * instance, and callers reach it through getInstance. startPreview creates the camera on a
 * background task, and a RecordingController must be registered before startRecording.
 * startRecording writes to a fixed file in app storage. When the camera reports the recording
 * finished, FaceVideoReadyListener calls uploadVideo, which base64-encodes the file and sends it
 * with FaceLivenessCallback as the result handler. The camera helper's ready flag serves as the
 * "recording in progress" state.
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
import com.garraro.util.listener.GarraroFaceCallback;
import com.garraro.util.models.XBaseConfig;
import com.garraro.util.models.enums.XErrorCode;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FaceRecordManager {

    /**
     * Replaced on every initialize call, and null before the first one.
     */
    private static FaceRecordManager instance;

    private final String tag = FaceRecordManager.class.getSimpleName();

    final static String CLASS_NAME = "XLiveRecordActivity";

    final static String DATA_NAME = "Face Liveness";

    /**
     * Assigned by the task queued in startPreview, so it is null until that task runs.
     * isRecording, startRecording and stopRecording check it before use.
     */
    private CameraController cameraHelper;

    /**
     * Each recording targets the same file name in the same directory. It is null when the
     * directory could not be created.
     */
    private File videoFile;

    private RecordingController recordingController;

    private GarraroFaceCallback callback;

    private FaceRecordManager(GarraroFaceCallback callback) {
        this.callback = callback;
    }

    public static void initialize(GarraroFaceCallback callback) {
        instance = new FaceRecordManager(callback);
    }

    public static FaceRecordManager getInstance() {
        return instance;
    }

    public final void startPreview(PreviewView previewView, Activity activity) {
        // A fresh single-thread executor runs the camera setup off the calling thread. shutdown
        // lets the queued task finish and then releases the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new FaceRecordStartTask(this, previewView, activity));
        executor.shutdown();
    }

    public final boolean isRecording() {
        // Reports the ready flag, which startRecording sets to true and uploadVideo resets to
        // false. Before the camera exists it is false.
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
        // Skipped while no camera exists or a recording is already running, so repeated calls do
        // not start a second recording. recordingController is used without a null check, so
        // setRecordingController must come first.
        if (cameraHelper != null && !isRecording()) {
            recordingController.prepareRecording();
            cameraHelper.setReady(true);

            // Determine the storage location
            File baseDir = new File(activity.getFilesDir(), FaceRecordManager.class.getPackage().getName());
            // mkdirs runs only when the directory is missing. On first use it creates
            // filesDir/com.garraro.live.server.
            if (!baseDir.exists() && !baseDir.mkdirs()) {
                Log.w(tag, "Failed to create storage directory: " + baseDir.getAbsolutePath());
                videoFile = null;
            } else {
                videoFile =  new File(baseDir.getAbsolutePath(), "InputVideoRecord.mp4");
            }
            // The listener calls uploadVideo once the camera reports that the recording has
            // finished.
            cameraHelper.startRecording(videoFile, activity, new FaceVideoReadyListener(this, activity));
        }
    }

    public final void stopRecording() {
        if (cameraHelper != null) {
            cameraHelper.stop();
        }
    }

    public static void uploadVideo(FaceRecordManager owner, Activity activity) {
        // Clearing the ready flag first lets startRecording accept a new recording.
        // finishRecording then notifies the registered controller.
        owner.cameraHelper.setReady(false);
        owner.recordingController.finishRecording();

        XBaseConfig livenessConfig = XenUtil.getLivenessConfig();
        String fileString = "";
        // The whole file is read into one buffer sized by available() and prefixed as a data URI:
        // "data:video/mp4;base64," followed by the encoded bytes. If reading throws, the stack
        // trace is printed, fileString stays empty, and the upload still proceeds.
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

        // FaceLivenessCallback dismisses this indicator in both its result path and its error
        // path.
        LoadingManager.show(activity);

        String licenseToken = LicenseManager.create(activity).getPandoraToken();
        ModuleDataAccess dataAccess = ModuleDataAccess.create(activity, licenseToken);
        if (dataAccess != null) {
            dataAccess.uploadLiveness(livenessConfig.getOnBoardingID(), livenessConfig.getReferenceID(),
                    fileString, new FaceLivenessCallback(owner));
        } else {
            // Without data access, the same callback's onError runs directly. The caller still
            // receives a 314 error and recording is stopped.
            new FaceLivenessCallback(owner).onError(String.format(XErrorCode.SDK_RESPONSE_NO_ACCESS, DATA_NAME));
        }
    }

    /**
     * These static accessors give the start task and the callback classes in this package access
     * to the private fields.
     */
    public static RecordingController getRecordingController(FaceRecordManager owner) {
        return owner.recordingController;
    }

    public static CameraController getCameraHelper(FaceRecordManager owner) {
        return owner.cameraHelper;
    }

    public static void setCameraHelper(FaceRecordManager owner, CameraController cameraHelper) {
        owner.cameraHelper = cameraHelper;
    }

    public static GarraroFaceCallback getCallback(FaceRecordManager owner) {
        return owner.callback;
    }
}
