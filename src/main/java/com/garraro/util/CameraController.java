/*
 * Checks whether the device's cameras meet a capability bar, then binds to a PreviewView either a
 * preview with still capture or a preview with video capture, and serves capture and
 * timed-recording requests. startCamera must run first: it stores cameraMode, and only when
 * isFullCameraSupported passes does it wait on the Vk1.f future and bind on the main thread. Until
 * then imageCapture and videoCapture stay null, and captureImage and startRecording return without
 * doing anything. Each recording arms a 3-second CountDownTimer whose finish calls
 * cancelRecording. The recording listener keeps recordingState, which decides whether another
 * recording may begin.
 */
package com.garraro.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Rational;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;

import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutionException;

import unnamed.El2;
import unnamed.Go1;
import unnamed.It;
import unnamed.O01;
import unnamed.Oj2;
import unnamed.Pz0;
import unnamed.Ti0;
import unnamed.Vg2;
import unnamed.Vk1;
import unnamed.WC1;
import unnamed.Yj1;
import unnamed.gD1;
import unnamed.lN0;
import unnamed.sv;
import unnamed.wn2;
import unnamed.yo1;
import unnamed.zm0;

public class CameraController {

    private static final yo1 VIDEO_QUALITY = yo1.a;

    /**
     * Replaced on every startRecordingInternal call; cancelled by its own onFinish or when the
     * recording listener sees El2.a.
     */
    private CountDownTimer countdownTimer;

    private final PreviewView previewView;
    /**
     * Passed to Pz0.b.h when imageCapture is built, the same builder call PhotoController feeds
     * DEFAULT_FLASH_MODE, while the camera selector takes cameraMode instead; together with
     * targetRotation it also picks the bindPreview branch.
     */
    private final int lensFacing;
    private final int targetRotation;
    /**
     * Within this class it becomes true only through setReady, and it is reset to false when the
     * recording listener receives El2.a.
     */
    private boolean ready;
    /**
     * Only stored and returned through its accessors; no other method here reads it.
     */
    private boolean flagEnabled;
    /**
     * Fed to sv.a().d in both bind paths; startCamera sets it before registering the listener, so
     * binding always sees the current value.
     */
    private int cameraMode;
    private Oj2 videoCapture;
    /**
     * Handle from the last started recording; cancelRecording clears it after calling j(), so a
     * second stop does nothing.
     */
    private gD1 recording;
    private Pz0 imageCapture;
    /**
     * Last event from the recording listener that was not El2.e; null until the first recording
     * reports anything.
     */
    private El2 recordingState;

    private CameraController(PreviewView previewView, int lensFacing, int targetRotation) {
        this.previewView = previewView;
        this.lensFacing = lensFacing;
        this.targetRotation = targetRotation;
        flagEnabled = false;
        ready = false;
    }

    /**
     * Uses lensFacing 1 and targetRotation -1, the exact pair that makes bindPreview size preview
     * and capture to the screen.
     */
    public static CameraController createDefault(PreviewView previewView) {
        return new CameraController(previewView, 1, -1);
    }

    /**
     * Any pair other than (1, -1) sends bindPreview to the rotation branch; for example (1, 0)
     * calls o(0) on the preview builder and p(0) on the capture builder.
     */
    public static CameraController createWithRotation(PreviewView previewView, int lensFacing, int targetRotation) {
        return new CameraController(previewView, lensFacing, targetRotation);
    }

    /**
     * When the capability check fails, nothing is bound and no error is reported. isVideo chooses
     * bindVideo over bindPreview once the future completes.
     */
    public void startCamera(int cameraMode, boolean isVideo, Activity activity) {
        this.cameraMode = cameraMode;
        if(isFullCameraSupported(activity)) {
            ListenableFuture<Vk1> cameraProviderFuture = Vk1.f(activity);
            // Binding runs on the main thread once the provider future completes.
            cameraProviderFuture.addListener(() -> bindCamera(cameraProviderFuture, isVideo, activity), ContextCompat.getMainExecutor(activity));
        }
    }

    public boolean isFlagEnabled() {
        return flagEnabled;
    }

    public void setFlagEnabled(boolean flagEnabled) {
        this.flagEnabled = flagEnabled;
    }

    // Needs a flash and autofocus on some camera, no legacy-level and no external camera
    private boolean isFullCameraSupported(Context context) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        int hasFlashAvailable = 0;
        int hasAutoFocusAvailable = 0;
        int isLegacy = 0;
        int isExternal = 0;
        try {
            for (String id : manager.getCameraIdList()) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
                Boolean available = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if(available) {
                    hasFlashAvailable = 1;
                }
                int[] afModes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
                if(afModes != null) {
                    for (int mode : afModes) {
                        // Any mode other than OFF counts; a null or empty array leaves the flag
                        // unchanged.
                        if (mode != CameraCharacteristics.CONTROL_AF_MODE_OFF) {
                            hasAutoFocusAvailable = 1;
                            break;
                        }
                    }
                }
                Integer level = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                if (level != null) {
                    if(level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
                        isLegacy = 1;
                    }
                    if(level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_EXTERNAL) {
                        isExternal = 1;
                    }
                }
            }
            if(isExternal == 1) return false;
            return hasFlashAvailable == 1 && hasAutoFocusAvailable == 1 && isLegacy == 0;
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Each call fills a new DisplayMetrics from the activity's default display; getScreenHeight
     * does the same for the height.
     */
    private int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    private int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * The listener runs only after the future completes, so get() returns at once. An
     * ExecutionException or interruption is printed and leaves both use cases unbound.
     */
    private void bindCamera(ListenableFuture<Vk1> cameraProviderFuture, boolean isVideo, Activity activity) {
        try {
            Vk1 cameraProvider = cameraProviderFuture.get();
            cameraProvider.i();
            if(isVideo) {
                bindVideo(cameraProvider, activity);
            } else {
                bindPreview(cameraProvider, activity);
            }
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: on a 1080×2340 screen the resolution selector gets Rational 1080/2340 plus the
     * display rotation, and with createDefault both the preview and the capture get Size(1080,
     * 2340).
     */
    private void bindPreview(Vk1 cameraProvider, Activity activity) {
        wn2 resolutionSelector = new wn2.a(
                new Rational(getScreenWidth(activity), getScreenHeight(activity)),
                activity.getWindowManager().getDefaultDisplay().getRotation())
                .c(1)
                .a();
        sv cameraSelector = new sv.a()
                .d(cameraMode)
                .b();
        Yj1 preview;
        Pz0.b builder;
        // Only the exact pair lensFacing 1 and targetRotation -1 takes the screen-size path; every
        // other combination applies targetRotation, including -1 with a different lensFacing.
        if(targetRotation == -1 && lensFacing == 1) {
            preview  = new Yj1.a()
                    .c(new Size(getScreenWidth(activity), getScreenHeight(activity)))
                    .e();
            builder = new Pz0.b()
                    .c(new Size(getScreenWidth(activity), getScreenHeight(activity)));
        } else {
            preview = new Yj1.a()
                    .o(targetRotation)
                    .e();
            builder = new Pz0.b().p(targetRotation);
        }
        // imageCapture is assigned only here, so captures stay no-ops in video mode or before this
        // bind runs.
        imageCapture = builder.h(lensFacing).e();
        // The activity must implement lN0, or the cast throws ClassCastException; camera is kept
        // for the touch listener below.
        It camera = cameraProvider.d((lN0) activity, cameraSelector,
                new Vg2.a().d(resolutionSelector).a(preview).a(imageCapture).b());
        preview.j0(previewView.getSurfaceProvider());
        // Returning true on ACTION_DOWN keeps the view receiving the gesture so that ACTION_UP
        // arrives. On ACTION_UP the touch coordinates become a point from the PreviewView's
        // metering point factory, which is wrapped in zm0 and passed to camera.a().m. Other
        // actions return false.
        previewView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case (MotionEvent.ACTION_DOWN):
                        return true;
                    case (MotionEvent.ACTION_UP):
                        O01 point = previewView.getMeteringPointFactory().b(motionEvent.getX(), motionEvent.getY());
                        zm0 action = new zm0.a(point).b();
                        camera.a().m(action);
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * No resolution selector is built here. The preview takes the display rotation via b, and the
     * recorder is built from VIDEO_QUALITY through Go1.d. startRecordingInternal later reaches
     * that recorder again through videoCapture.F0(). The activity must implement lN0.
     */
    private void bindVideo(Vk1 cameraProvider, Activity activity) {
        sv cameraSelector = new sv.a()
                .d(cameraMode)
                .b();
        Yj1 preview = new Yj1.a()
                .b(activity.getWindowManager().getDefaultDisplay().getRotation())
                .e();
        WC1 recorder = new WC1.i()
                .d(Go1.d(VIDEO_QUALITY))
                .c();
        videoCapture = Oj2.Z0(recorder);
        cameraProvider.e((lN0) activity, cameraSelector, preview, videoCapture);
        preview.j0(previewView.getSurfaceProvider());
    }

    /**
     * Always passes false, so D0 receives 2 before every capture started through this method.
     */
    public void captureImage(int width, int height, Activity activity, CaptureCallback callback) {
        captureImageInternal(false, width, height, activity, callback);
    }

    /**
     * Does nothing while imageCapture is null. shouldCapture true sends 1 to D0 and false sends 2.
     */
    public void captureImageInternal(boolean shouldCapture, int width, int height, Activity activity, CaptureCallback callback) {
        if(imageCapture != null) {
            int flashMode = shouldCapture ? 1 : 2;
            imageCapture.D0(flashMode);
            imageCapture.J0(ContextCompat.getMainExecutor(activity.getApplicationContext()), new Pz0.e() {
                @Override
                public void onCaptureSuccess(androidx.camera.core.d image) {
                    super.onCaptureSuccess(image);
                    // Bytes are copied out before image.close(). A null bitmap skips rotation and
                    // cropping, and the callback then receives null.
                    Bitmap bitmap = imageToBitmap(image);
                    image.close();
                    if(bitmap != null) {
                        // The rotation value is widened to float for DeviceInfo.rotateIfLandscape;
                        // the result is then cropped to the caller's width and height.
                        float rotation = (float) image.A().e();
                        bitmap = DeviceInfo.rotateIfLandscape(bitmap, rotation);
                        bitmap = DeviceInfo.resizeCrop(bitmap, width, height);
                    }
                    callback.onCaptured(bitmap);
                }
            });
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * A first recording passes because recordingState starts null; after that, a new one starts
     * only once the stored state is El2.a. Calls before video binding, or after preview-only
     * binding, are ignored.
     */
    public void startRecording(File file, Activity activity, RecordingCallback callback) {
        if(videoCapture != null) {
            if(recordingState == null || recordingState instanceof El2.a) {
                startRecordingInternal(file, activity, callback);
            }
        }
    }

    /**
     * Has no effect once the recording has reported El2.a or was already cancelled.
     */
    public void stop() {
        cancelRecording();
    }

    /**
     * The countdown is armed before the recording starts, so countdownTimer is already set when
     * the listener can receive El2.a and cancel it.
     */
    private void startRecordingInternal(File file, Activity activity, RecordingCallback callback) {
        if(videoCapture != null) {
            startCountdown();
            Ti0 outputOptions = new Ti0.a(file)
                    .a(4500*1000L)
                    .c();
            recording = ((WC1) videoCapture.F0())
                    .e0(activity, outputOptions)
                    .j(ContextCompat.getMainExecutor(activity), new Consumer<El2>() {
                        @Override
                        public void accept(El2 recordingState) {
                            // El2.e events are never stored, so they cannot change whether
                            // startRecording or cancelRecording proceeds.
                            if (!(recordingState instanceof El2.e)) {
                                CameraController.this.recordingState = recordingState;
                            }
                            // Runs on the main executor: the timer is cancelled, ready drops to
                            // false, and then the caller is notified.
                            if (recordingState instanceof El2.a) {
                                countdownTimer.cancel();
                                ready = false;
                                callback.onFinished();
                            }
                        }
                    });
        }
    }

    /**
     * Runs for 3000 ms with 1000 ms ticks that do nothing. On finish, a recording that has not
     * reached El2.a after three seconds has j() called on it.
     */
    private void startCountdown() {
        countdownTimer = new CountDownTimer(3000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                countdownTimer.cancel();
                cancelRecording();
            }
        }.start();
    }


    /**
     * Acts only on a live handle whose stored state is not El2.a; clearing the handle makes
     * repeated calls from stop() and the timer no-ops.
     */
    private void cancelRecording() {
        if(recording != null && !(recordingState instanceof El2.a)) {
            recording.j();
            recording = null;
        }
    }

    /**
     * Copies the remaining bytes of the first plane's buffer and decodes them, returning null when
     * BitmapFactory cannot decode them. The copy advances the buffer position, so a second call on
     * the same image would read nothing.
     */
    private Bitmap imageToBitmap(androidx.camera.core.d image) {
        ByteBuffer buffer = image.V0()[0].f();
        int length = buffer.remaining();
        byte[] bytes = new byte[length];
        buffer.get(bytes);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, null);
    }
}
