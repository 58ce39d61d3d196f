package com.garraro.ocr.tenc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.garraro.Device;
import com.garraro.data.SdkServer;
import com.garraro.ocr.tenc.activity.v3.XOCRTencScannerV3Activity;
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

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.Xg0;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScannerFlowsTest {
    /** The caller's V3 screen: it records what the SDK asks of it. */
    public static class V3Screen extends XOCRTencScannerV3Activity {
        static final List<String> seen = new CopyOnWriteArrayList<>();

        @Override
        public void prepareForFrontCapture() {
            seen.add("prepareForFrontCapture");
        }

        @Override
        public void completeFrontCapture(Bitmap scannedImage) {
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
    private final GarraroScannerCallback callback = (GarraroScannerCallback) Proxy.newProxyInstance(
            GarraroScannerCallback.class.getClassLoader(), new Class<?>[] {GarraroScannerCallback.class},
            (proxy, method, args) -> {
                results.add(method.getName() + " " + (args[0] instanceof org.json.JSONObject || args[0] == null ? String.valueOf(args[0]) : args[0]) + (args.length > 1 ? " " + args[1] : ""));
                return null;
            });
    private SdkServer sdk;

    @Before
    public void device() throws Exception {
        Device.installCamera();
        V3Screen.seen.clear();
        V1Screen.seen.clear();
        sdk = new SdkServer("/v2");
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
        XenOCRTenc.deployScannerV3(passport(), caller, V3Screen.class, callback);
        ActivityController<V3Screen> screen = Device.opened(caller, V3Screen.class);
        assertTrue(Device.await(() -> Device.bound(IdScanner.getOcrEngine(IdCardScanner.getInstance()))));
        screen.get().capturePicture();
        assertTrue(Device.await(() -> results.stream().anyMatch(r -> r.startsWith("scanResults"))));
        assertEquals("scanIndicatorResults", results.get(0).split(" ")[0]);
        assertTrue(results.get(1), results.get(1).startsWith("scanMetaResults {\"idFrontImage\""));
        assertTrue(results.get(2), results.get(2).startsWith("scanResults {"));
        assertTrue(V3Screen.seen.contains("completeFrontCapture 1600"));
        assertTrue(sdk.server.requests.containsAll(List.of("/webservices/document-scanner", "/image/save", "/webservices/save-data2-detail")));
    }

    @Test
    public void v1ScanShowsEachCaptureForRetryOrSubmit() throws Exception {
        sdk.behindLicence();
        XScannerConfig config = new XScannerConfig();
        config.setIdType(1);
        config.setUsePreviewOCR(true);
        config.setScanFrontBack(true);
        XenOCRTenc.deployScannerV1(config, caller, V1Screen.class, callback);
        ActivityController<V1Screen> screen = Device.opened(caller, V1Screen.class);
        IdCardScanSession session = IdCardScanSession.getInstance();
        assertTrue(Device.await(() -> Device.bound(IdScanner.getOcrEngine(session))));
        V1Screen v1 = screen.get();
        for (String step : new String[] {"capture", "retry", "capture", "submit", "capture", "submit"}) {
            int before = V1Screen.seen.size();
            if (step.equals("capture")) {
                assertTrue(Device.await(session::isEngineReady));
                v1.capturePicture();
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
        assertTrue(scan, scan.contains("\"FrontResult\":{") && scan.contains("\"BackResult\":{"));
        assertTrue(sdk.server.requests.contains("/webservices/save-data2"));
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
        ActivityController<QueueScreen> screen = Device.opened(caller, QueueScreen.class);
        assertTrue(Device.await(() -> Device.bound(IdCardScanner2.getCameraHelper(IdCardScanner2.getSharedInstance()))));
        screen.get().capturePicture();
        assertTrue(Device.await(() -> !queued.isEmpty()));
        assertEquals(List.of("true "), queued);
        assertEquals("/task/step1", sdk.server.requests.get(0));
        XenOCRTenc.deployScannerQueue(passport(), caller, Activity.class, (status, message) -> queued.add(status + " " + message));
        assertEquals("false 400-Inputted Class is not Instance of XOCRTencQueueScannerActivity.", queued.get(1));
    }

    @Test
    public void deployingNeedsTheScreenClassAndTheLicence() {
        XenOCRTenc.deployScannerV3(passport(), caller, Activity.class, callback);
        XenOCRTenc.deployScannerV3(passport(), caller, V3Screen.class, callback);
        assertEquals(List.of("scanResults null 400-Inputted Class is not Instance of XOCRTencScannerV3Activity.",
                "scanResults null 401-No Access Granted to ID Scanner Feature. Please contact Examplecorp Admin."), results);
        // Completing a deployment without preview OCR or landmark checks reports completion at once.
        XenOCRTenc.completeScanV3Deployment(passport(), new org.json.JSONObject(), caller, callback);
        XenOCRTenc.completeScanV1Deployment(passport(), new org.json.JSONObject(), caller, callback);
        assertEquals(List.of("scanCompleteDeployment true ", "scanCompleteDeployment true "), results.subList(2, 4));
    }
}
