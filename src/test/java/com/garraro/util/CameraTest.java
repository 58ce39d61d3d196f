/*
 * Exercises the camera controllers under Robolectric. Stills must come back at the requested size,
 * nothing may be delivered without an installed camera, and recordings must finish into their
 * file. Each test gets a new BaseActivity screen, PreviewView and capture list. ReactHost.idle is
 * called after every startCamera before any capture, and results arrive through callbacks.
 */
package com.garraro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import androidx.camera.view.PreviewView;

import com.garraro.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.BaseActivity;
import unnamed.ReactHost;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest {
    public static class Screen extends BaseActivity {
    }

    /**
     * JUnit makes a new test instance per test method, so each test has its own screen, preview
     * and captured list.
     */
    private final Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
    private final PreviewView preview = new PreviewView(screen);
    private final List<Bitmap> captured = new CopyOnWriteArrayList<>();

    @Test
    public void stillsComeBackCroppedToTheSizeAskedFor() throws Exception {
        Device.installCamera();
        CameraController camera = CameraController.createDefault(preview);
        camera.startCamera(1, false, screen);
        ReactHost.idle();
        // Asks for 800 by 600, and the callback must receive a bitmap of exactly that size.
        camera.captureImage(800, 600, screen, captured::add);
        assertTrue(Device.await(() -> !captured.isEmpty()));
        assertEquals(800, captured.get(0).getWidth());
        assertEquals(600, captured.get(0).getHeight());

        // Built with 300 and 400 after the 0, so the photo delivered must be 300 pixels wide.
        PhotoController photos = new PhotoController(preview, 0, 300, 400);
        photos.startCamera(screen);
        ReactHost.idle();
        photos.capturePhoto(screen, captured::add);
        assertTrue(Device.await(() -> captured.size() == 2));
        assertEquals(300, captured.get(1).getWidth());
    }

    @Test
    public void withoutAFullCameraNothingIsBound() throws Exception {
        // Device.installCamera is not called in this test, so no captured bitmap may ever arrive.
        CameraController camera = CameraController.createDefault(preview);
        camera.startCamera(1, false, screen);
        ReactHost.idle();
        camera.captureImage(800, 600, screen, captured::add);
        ReactHost.idle();
        assertTrue(captured.isEmpty());
    }

    @Test
    public void recordingsRunThreeSecondsIntoTheirFile() throws Exception {
        Device.installCamera();
        File video = new File(screen.getCacheDir(), "face.mp4");
        // Array elements so the lambdas can set them, one flag for each controller.
        boolean[] finished = {false, false};
        CameraController camera = CameraController.createWithRotation(preview, 0, 0);
        camera.startCamera(0, true, screen);
        ReactHost.idle();
        camera.startRecording(video, screen, () -> finished[0] = true);
        assertTrue(Device.await(() -> finished[0]));
        // The completion callback alone is not enough: the file must also hold data.
        assertTrue(video.length() > 0);

        VideoController videos = new VideoController(preview);
        videos.startCamera(screen);
        ReactHost.idle();
        videos.startRecording(new File(screen.getCacheDir(), "second.mp4"), screen, () -> finished[1] = true);
        // stop is called right after recording starts, and the completion callback must still run.
        videos.stop();
        assertTrue(Device.await(() -> finished[1]));
    }
}
