/*
 * Drives the scanner screens end to end under Robolectric. Each test deploys a screen subclass
 * through XenOCRTenc and opens it. It then triggers capturePicture, or the V1 retry and submit
 * steps, and reads what reached the caller. Results come back through a proxy
 * GarraroScannerCallback that appends one line per call. The screens log their own hooks into
 * static lists, which device() clears before each test. Requests go to an SdkServer made per test
 * and closed in stop(). pauseAndResume checks that the scanning sound is released on pause and
 * made anew on resume.
 */
package com.garraro.ocr.tenc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.MediaPlayer;

import com.garraro.Device;
import com.garraro.data.SdkServer;
import com.garraro.ocr.tenc.activity.v3.XOCRTencScannerV3Activity;
import com.garraro.util.LoadingManager;
import com.garraro.util.listener.GarraroScannerCallback;
import com.garraro.util.models.XScannerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.Xg0;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScannerFlowsTest {
    /** The caller's V3 screen: it records what the SDK asks of it. */
    public static class V3Screen extends XOCRTencScannerV3Activity {
        /**
         * Static so the test can read it without holding the instance Robolectric creates.
         * Copy-on-write so it can be read while entries are still being added.
         */
        static final List<String> seen = new CopyOnWriteArrayList<>();

        @Override
        public void prepareForFrontCapture() {
            seen.add("prepareForFrontCapture");
        }

        @Override
        public void completeFrontCapture(Bitmap scannedImage) {
            // The width is recorded so a test can check the size of the image handed to the
            // screen.
            seen.add("completeFrontCapture " + scannedImage.getWidth());
        }

        @Override
        public void prepareForBackCapture() {
            seen.add("prepareForBackCapture");
        }

        @Override
        public void completeBackCapture(Bitmap scannedImage) {
            seen.add("completeBackCapture");
        }

        @Override
        public void processImageFailure(String errorMessage) {
            seen.add("processImageFailure " + errorMessage);
        }
    }

    /** The caller's V1 screen, with a preview of each capture. */
    public static class V1Screen extends com.garraro.ocr.tenc.activity.v1.XOCRTencScannerV1Activity {
        static final List<String> seen = new CopyOnWriteArrayList<>();

        @Override
        public void prepareForFrontCapture() {
            seen.add("prepareForFrontCapture");
        }

        @Override
        public void completeFrontCapture(Bitmap scannedImage) {
            seen.add("completeFrontCapture");
        }

        @Override
        public void prepareForBackCapture() {
            seen.add("prepareForBackCapture");
        }

        @Override
        public void completeBackCapture(Bitmap scannedImage) {
            seen.add("completeBackCapture");
        }

        @Override
        public void processImageFailure(String errorMessage) {
            seen.add("processImageFailure " + errorMessage);
        }

        @Override
        public void showPreview(Bitmap result) {
            seen.add("showPreview");
        }

        @Override
        public void dismissPreview() {
            seen.add("dismissPreview");
        }
    }

    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> results = new CopyOnWriteArrayList<>();
    /**
     * Every callback method goes to this one handler, which records the method name and arguments.
     * That lets the order and content of all calls be asserted as plain strings.
     */
    private final GarraroScannerCallback callback = (GarraroScannerCallback) Proxy.newProxyInstance(
            GarraroScannerCallback.class.getClassLoader(), new Class<?>[] {GarraroScannerCallback.class},
            (proxy, method, args) -> {
                // A second argument is appended after a space. For example, scanResults(null,
                // "401-...") is recorded as "scanResults null 401-...", and a call whose first
                // argument is a JSONObject records that object's text.
                results.add(method.getName() + " " + (args[0] instanceof org.json.JSONObject || args[0] == null ? String.valueOf(args[0]) : args[0]) + (args.length > 1 ? " " + args[1] : ""));
                return null;
            });
    private SdkServer sdk;

    @Before
    public void device() throws Exception {
        Device.installCamera();
        V3Screen.seen.clear();
        V1Screen.seen.clear();
        // A new server for each test; its request list starts empty, which the deployment test
        // depends on.
        sdk = new SdkServer("/v2");
        // Gives every data source empty media info so the screens' sound players can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** The screen's scanning sound player. */
    private static MediaPlayer sound(Activity screen) throws ReflectiveOperationException {
        // The field is looked up on the superclass because the screen here is the test's subclass,
        // and getDeclaredField only sees fields declared on that exact class.
        Field field = screen.getClass().getSuperclass().getDeclaredField("scanningSound");
        field.setAccessible(true);
        return (MediaPlayer) field.get(screen);
    }

    /** Pauses the screen: its scanning sound is released, and a new one comes with resume. */
    private static void pauseAndResume(ActivityController<? extends Activity> screen) throws ReflectiveOperationException {
        MediaPlayer playing = sound(screen.get());
        screen.pause();
        // The player held before the pause must have reached END. The one read after resume is
        // read from the field again and must be PREPARED.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
        screen.resume();
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(sound(screen.get())).getState());
    }

    @After
    public void stop() {
        sdk.close();
    }

    private static XScannerConfig passport() {
        XScannerConfig config = new XScannerConfig();
        config.setIdType(0);
        return config;
    }

    @Test
    public void v3ScanUploadsTheCardAndItsFaceThenReportsTheResults() throws Exception {
        sdk.behindLicence();
        Xg0.tell(new RectF(200, 200, 600, 700));
        XScannerConfig config = passport();
        config.setCheckFaceComparable(true);
        XenOCRTenc.deployScannerV3(config, caller, V3Screen.class, callback);
        ActivityController<V3Screen> screen = Device.opened(caller, V3Screen.class);
        // Capture is triggered only once the shared IdCardScanner's OCR engine is bound.
        assertTrue(Device.await(() -> Device.bound(IdScanner.getOcrEngine(IdCardScanner.getInstance()))));
        screen.get().capturePicture();
        assertTrue(Device.await(() -> results.stream().anyMatch(r -> r.startsWith("scanResults"))));
        // The callback order is fixed: scanIndicatorResults first, then scanMetaResults starting
        // with the front image, then scanResults.
        assertEquals("scanIndicatorResults", results.get(0).split(" ")[0]);
        assertTrue(results.get(1), results.get(1).startsWith("scanMetaResults {\"idFrontImage\""));
        assertTrue(results.get(2), results.get(2).startsWith("scanResults {"));
        assertTrue(V3Screen.seen.contains("completeFrontCapture 1600"));
        // Even with setCheckFaceComparable(true), the indicator results must report
        // OCRFaceComparable as false in this flow.
        assertTrue(results.get(0), results.get(0).contains("\"OCRFaceComparable\":\"false\""));
        pauseAndResume(screen);
        // All three endpoints must have been requested during the flow, in any order.
        assertTrue(sdk.server.requests.containsAll(List.of("/webservices/document-scanner", "/image/save", "/webservices/save-data2-detail")));
    }

    @Test
    public void withoutAnAccessTokenTheScanReportsNoAccess() throws Exception {
        sdk.behindLicence();
        sdk.withoutAccessToken();
        XenOCRTenc.deployScannerV3(passport(), caller, V3Screen.class, callback);
        ActivityController<V3Screen> screen = Device.opened(caller, V3Screen.class);
        assertTrue(Device.await(() -> Device.bound(IdScanner.getOcrEngine(IdCardScanner.getInstance()))));
        screen.get().capturePicture();
        assertTrue(Device.await(() -> !results.isEmpty()));
        // With the licence set up but no access token, the only callback is scanResults with a
        // null result and a 401 message. The loading overlay must not be left showing.
        assertEquals(List.of("scanResults null 401-No Access Granted to ID Scanner Feature. Please contact Examplecorp Admin."), results);
        assertFalse(LoadingManager.isShowing());
    }

    @Test
    public void v1ScanShowsEachCaptureForRetryOrSubmit() throws Exception {
        sdk.behindLicence();
        XScannerConfig config = new XScannerConfig();
        config.setIdType(1);
        config.setUsePreviewOCR(true);
        config.setScanFrontBack(true);
        config.setCheckFaceComparable(true);
        XenOCRTenc.deployScannerV1(config, caller, V1Screen.class, callback);
        ActivityController<V1Screen> screen = Device.opened(caller, V1Screen.class);
        IdCardScanSession session = IdCardScanSession.getInstance();
        assertTrue(Device.await(() -> Device.bound(IdScanner.getOcrEngine(session))));
        V1Screen v1 = screen.get();
        // The six steps are a front capture and its retry, a new front capture that is submitted,
        // and then the back capture, also submitted. Three captures give three previews.
        for (String step : new String[] {"capture", "retry", "capture", "submit", "capture", "submit"}) {
            int before = V1Screen.seen.size();
            if (step.equals("capture")) {
                // Before each capture, the session's engine must report ready again.
                assertTrue(Device.await(session::isEngineReady));
                v1.capturePicture();
                // before is taken ahead of the step, so the wait ends only once the screen has
                // recorded something new.
                assertTrue(Device.await(() -> V1Screen.seen.size() > before && V1Screen.seen.contains("showPreview")));
            } else if (step.equals("retry")) {
                v1.retryCapture();
            } else {
                v1.submitCapture();
            }
            Device.await(() -> true);
        }
        assertTrue(Device.await(() -> results.stream().anyMatch(r -> r.startsWith("scanResults"))));
        assertEquals(3, V1Screen.seen.stream().filter("showPreview"::equals).count());
        assertTrue(V1Screen.seen.containsAll(List.of("completeFrontCapture", "completeBackCapture")));
        String scan = results.get(results.size() - 1);
        // With scanFrontBack on, the last scan result must carry both a FrontResult and a
        // BackResult object.
        assertTrue(scan, scan.contains("\"FrontResult\":{") && scan.contains("\"BackResult\":{"));
        assertTrue(sdk.server.requests.contains("/webservices/save-data2"));
        // The stand-in server matches saved images byte for byte: the card's face crop is not
        // the whole front.
        assertTrue(scan, scan.endsWith(" 4103-ID Card's Photo image is not clear."));
        pauseAndResume(screen);
    }

    /** The caller's queue screen. */
    public static class QueueScreen extends com.garraro.ocr.tenc.activity.XOCRTencQueueScannerActivity {
        @Override
        public void prepareForFrontCapture() {
        }

        @Override
        public void completeFrontCapture(Bitmap scannedImage) {
        }

        @Override
        public void prepareForBackCapture() {
        }

        @Override
        public void completeBackCapture(Bitmap scannedImage) {
        }

        @Override
        public void processImageFailure(String errorMessage) {
        }
    }

    @Test
    public void queueScanSendsTheCardToTheQueue() throws Exception {
        sdk.behindLicence();
        List<String> queued = new CopyOnWriteArrayList<>();
        XenOCRTenc.deployScannerQueue(passport(), caller, QueueScreen.class, (status, message) -> queued.add(status + " " + message));
        // Opened step by step: the sound made in onCreate is released when onResume makes its own.
        ActivityController<QueueScreen> screen = Robolectric.buildActivity(QueueScreen.class, shadowOf(caller).getNextStartedActivity()).create();
        // The player made in onCreate is read before the rest of the lifecycle runs, so its
        // release can be checked after onResume.
        MediaPlayer created = sound(screen.get());
        screen.start().postCreate(null).resume().visible();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(created).getState());
        // The queue flow has its own shared scanner; the test waits for that scanner's camera
        // helper to be bound.
        assertTrue(Device.await(() -> Device.bound(QueueIdCardScanner.getCameraHelper(QueueIdCardScanner.getSharedInstance()))));
        screen.get().capturePicture();
        assertTrue(Device.await(() -> !queued.isEmpty()));
        // The listener gets status true with an empty message, and the first server request must
        // be the queue step.
        assertEquals(List.of("true "), queued);
        assertEquals("/task/step1", sdk.server.requests.get(0));
        pauseAndResume(screen);
        // Deploying a plain Activity class must report false with a 400 message through the same
        // listener, as the second entry.
        XenOCRTenc.deployScannerQueue(passport(), caller, Activity.class, (status, message) -> queued.add(status + " " + message));
        assertEquals("false 400-Inputted Class is not Instance of XOCRTencQueueScannerActivity.", queued.get(1));
    }

    @Test
    public void deployingNeedsTheScreenClassAndTheLicence() throws Exception {
        // The first call fails the class check. The second passes it but fails with 401, since
        // this test has not set up the licence at that point.
        XenOCRTenc.deployScannerV3(passport(), caller, Activity.class, callback);
        XenOCRTenc.deployScannerV3(passport(), caller, V3Screen.class, callback);
        assertEquals(List.of("scanResults null 400-Inputted Class is not Instance of XOCRTencScannerV3Activity.",
                "scanResults null 401-No Access Granted to ID Scanner Feature. Please contact Examplecorp Admin."), results);
        // Completing a deployment without preview OCR or landmark checks reports completion at once.
        XenOCRTenc.completeScanV3Deployment(passport(), new org.json.JSONObject(), caller, callback);
        XenOCRTenc.completeScanV1Deployment(passport(), new org.json.JSONObject(), caller, callback);
        // Both completions report true with an empty message, recorded at indices 2 and 3 after
        // the two failures.
        assertEquals(List.of("scanCompleteDeployment true ", "scanCompleteDeployment true "), results.subList(2, 4));
        // With preview OCR but no landmark check, completion comes once and no landmark is asked for.
        sdk.behindLicence();
        XScannerConfig preview = passport();
        preview.setUsePreviewOCR(true);
        XenOCRTenc.completeScanV3Deployment(preview, new org.json.JSONObject(), caller, callback);
        // The sleep and await leave room for any later callback or request to appear; either would
        // fail the asserts below.
        Thread.sleep(300);
        Device.await(() -> true);
        assertEquals(List.of("scanCompleteDeployment true "), results.subList(4, results.size()));
        // No request at all may reach the server on this path.
        assertTrue(sdk.server.requests.isEmpty());
    }
}
