/*
 * Base screen for face recording. On creation it registers its RecordActivityCallback with the
 * shared FaceRecordManager and starts the camera preview. Subclasses supply startRecording and
 * processingRecording, which that callback runs on the UI thread. On destroy it asks the recorder
 * to stop.
 */
package com.garraro.live.server.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.camera.view.PreviewView;

import com.garraro.live.server.FaceRecordManager;
import com.garraro.live.server.R;
import com.garraro.live.server.RecordingController;

import unnamed.BaseActivity;

public abstract class XLiveRecordActivity extends BaseActivity {

    private FaceRecordManager recorder;
    /**
     * Built during construction with this activity, so it already exists when onCreate registers
     * it.
     */
    private RecordingController recordListener = new RecordActivityCallback(this);

    public abstract void startRecording();

    public abstract void processingRecording();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xlive_record); // The layout to allow handling preview startup.

        recorder = FaceRecordManager.getInstance();
        // If getInstance returns null, no controller or preview is set up, and onDestroy and
        // startVideoRecord skip the recorder.
        if (recorder != null) {
            recorder.setRecordingController(recordListener);
            recorder.startPreview((PreviewView) this.findViewById(R.id.xlive_record_preview), this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (recorder != null) {
            recorder.stopRecording();
        }
    }

    public void setupCameraUI(View camView) {
        FrameLayout frame = findViewById(R.id.xlive_record_root_layout);
        // Clearing first keeps a single camera view in the frame, so a repeat call replaces it
        // rather than stacking views.
        frame.removeAllViews();
        frame.addView(camView);
    }

    public void startVideoRecord() {
        // The isRecording check prevents a second startRecording while one is already running.
        if (recorder != null && !recorder.isRecording()) {
            recorder.startRecording(this);
        }
    }
}
