/*
 * Binds a preview and video capture for the camera chosen by DEFAULT_LENS_FACING, then records to
 * a file on request, with a 3-second CountDownTimer that calls cancelRecording when it expires.
 * The recording listener stores each non-El2.e event in recordingState, and startRecording
 * proceeds only when that state is null or El2.a. On El2.a the timer is cancelled, active is
 * cleared and the RecordingCallback runs. startCamera binds without any capability check.
 */
package com.garraro.util;

import android.app.Activity;
import android.os.CountDownTimer;

import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.util.concurrent.ExecutionException;

import unnamed.El2;
import unnamed.Go1;
import unnamed.Oj2;
import unnamed.Ti0;
import unnamed.Vk1;
import unnamed.WC1;
import unnamed.Yj1;
import unnamed.gD1;
import unnamed.lN0;
import unnamed.sv;
import unnamed.yo1;

public class VideoController {

    private static final yo1 VIDEO_QUALITY = yo1.a;
    /**
     * Passed to sv.a().d, the same selector call CameraController feeds cameraMode.
     */
    private static final int DEFAULT_LENS_FACING = 0;

    private final PreviewView previewView;

    /**
     * Replaced per recording and set before the listener can fire, so the El2.a handler finds it
     * assigned.
     */
    private CountDownTimer countdownTimer;

    /**
     * Becomes true only through setActive; the listener resets it on El2.a.
     */
    private boolean active;
    private Oj2 videoCapture;
    /**
     * Cleared by cancelRecording, so repeated stops do nothing.
     */
    private gD1 recording;
    private El2 recordingState;

    public VideoController(PreviewView previewView) {
        this.previewView = previewView;
        active = false;
    }

    public void startCamera(Activity activity) {
        ListenableFuture<Vk1> cameraProviderFuture = Vk1.f(activity);
        // Binding runs on the main thread once the provider future completes.
        cameraProviderFuture.addListener(() -> bindCamera(cameraProviderFuture, activity), ContextCompat.getMainExecutor(activity));
    }

    /**
     * get() returns at once because the listener runs after completion; failures are printed and
     * leave videoCapture null.
     */
    private void bindCamera(ListenableFuture<Vk1> cameraProviderFuture, Activity activity) {
        try {
            Vk1 cameraProvider = cameraProviderFuture.get();
            bindVideo(cameraProvider, activity);
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * The preview takes the display rotation via b. videoCapture wraps the recorder, which
     * startRecordingInternal reaches again through F0(). The activity must implement lN0.
     */
    private void bindVideo(Vk1 cameraProvider, Activity activity) {
        cameraProvider.i();
        sv cameraSelector = new sv.a()
                .d(DEFAULT_LENS_FACING)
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
     * A first call passes because recordingState starts null, and later calls pass only once the
     * stored state is El2.a. Before binding, videoCapture is null and the internal method does
     * nothing.
     */
    public void startRecording(File file, Activity activity, RecordingCallback callback) {
        if(recordingState == null || recordingState instanceof El2.a) {
            startRecordingInternal(file, activity, callback);
        }
    }

    public void stop() {
        cancelRecording();
    }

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
                            // El2.e events are skipped, so they never affect the start and cancel
                            // checks.
                            if (!(recordingState instanceof El2.e)) {
                                VideoController.this.recordingState = recordingState;
                            }
                            if (recordingState instanceof El2.a) {
                                countdownTimer.cancel();
                                active = false;
                                callback.onFinished();
                            }
                        }
                    });
        }
    }

    /**
     * Runs for 3000 ms with empty ticks; on finish, a recording not yet at El2.a has j() called on
     * it.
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
     * Acts only on a live handle whose state is not El2.a; nulling it makes later calls no-ops.
     */
    private void cancelRecording() {
        if(recording != null && !(recordingState instanceof El2.a)) {
            recording.j();
            recording = null;
        }
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
