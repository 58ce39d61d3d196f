/*
 * Drives the liveness, face match and misc entry points end to end. Each deploy starts a
 * caller-supplied screen, which Device.opened brings up with a back camera installed. The test
 * waits until the camera helper has bound a capture use case, starts a recording, and waits for
 * the results from the local API server. GarraroFaceCallback results are kept as strings in a
 * list, and each flow is run again with the access token removed or revoked to check the error
 * text. Without behindLicence, the three deploys tried are refused.
 */
package com.garraro.live.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.garraro.Device;
import com.garraro.data.SdkServer;
import com.garraro.live.server.activity.XLiveRecordActivity;
import com.garraro.live.server.activity.XLiveRecordQueueActivity;
import com.garraro.misc.XenMisc;
import com.garraro.util.DeviceInfo;
import com.garraro.util.LoadingManager;
import com.garraro.util.XenUtil;
import com.garraro.util.listener.GarraroFaceCallback;
import com.garraro.util.models.XLivenessConfig;
import com.garraro.util.models.XScannerConfig;
import com.garraro.util.models.XenImage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.garraro.data.DataRecordAccess;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveAndMiscTest {
    /** The caller's liveness screens. */
    public static class LiveScreen extends XLiveRecordActivity {
        /**
         * The recording hooks do nothing; the test starts recording itself through
         * startVideoRecord.
         */
        @Override
        public void startRecording() {
        }

        @Override
        public void processingRecording() {
        }
    }

    /**
     * The same empty hooks for the queued flow, which reports through a status callback instead of
     * GarraroFaceCallback.
     */
    public static class QueueScreen extends XLiveRecordQueueActivity {
        @Override
        public void startRecording() {
        }

        @Override
        public void processingRecording() {
        }
    }

    /**
     * A plain resumed activity that every deploy is called from. Device.opened takes the started
     * screen from its next started intent.
     */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Copy-on-write, so the polling reads and the callback writes don't disturb each other.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();
    /**
     * The metadata is recorded as the face width, or "none" when no bitmap comes. The result is
     * recorded as matched, score and message separated by spaces.
     */
    private final GarraroFaceCallback faces = new GarraroFaceCallback() {
        @Override
        public void faceMatchMetaResult(Bitmap face, String reference) {
            results.add("meta " + (face == null ? "none" : face.getWidth()));
        }

        @Override
        public void faceMatchResult(boolean matched, double score, String message) {
            results.add(matched + " " + score + " " + message);
        }
    };
    private final SdkServer sdk;

    public LiveAndMiscTest() throws Exception {
        // No licence is granted here. Tests that need one call behindLicence themselves, and the
        // refusal test relies on its absence.
        sdk = new SdkServer("/v2");
    }

    @After
    public void stop() {
        sdk.close();
    }

    /**
     * The no-access message template; the tests fill %s with the feature name.
     */
    private static final String NO_ACCESS = "401-No Access Granted to %s. Please contact Garraro Admin.";

    private static XLivenessConfig liveness(String faceRef) {
        XLivenessConfig config = new XLivenessConfig();
        config.setOnBoardingID("OB-1");
        config.setFaceImageRef(faceRef);
        return config;
    }

    @Test
    public void livenessVideoIsRecordedAndUploaded() throws Exception {
        sdk.behindLicence();
        Device.installCamera();
        XenLiveSer.deployFaceRecord(liveness(""), caller, LiveScreen.class, faces);
        ActivityController<LiveScreen> screen = Device.opened(caller, LiveScreen.class);
        // Recording starts only after the helper has bound its video or image capture, which
        // Device.bound reads by reflection.
        assertTrue(Device.await(() -> Device.bound(FaceRecordManager.getCameraHelper(FaceRecordManager.getInstance()))));
        screen.get().startVideoRecord();
        // A finished upload gives two results: the metadata first, then the match result.
        assertTrue(Device.await(() -> results.size() == 2));
        // The stand-in server finds no face in the video.
        assertEquals(List.of("meta none", "false 0.0 "), results);
        assertTrue(sdk.server.requests.contains("/webservices/liveness"));

        results.clear();
        // With the access token dropped but the licence flags kept, the second recording ends in a
        // single result. That result is code 314 plus the Face Liveness no-access text, and the
        // loading dialog must be gone.
        sdk.withoutAccessToken();
        screen.get().startVideoRecord();
        assertTrue(Device.await(() -> results.size() == 1));
        assertEquals("false 0.0 314-Unable to process Face Liveness.\n" + NO_ACCESS.replace("%s", "Face Liveness"), results.get(0));
        assertFalse(LoadingManager.isShowing());
    }

    @Test
    public void queuedLivenessReachesTheQueue() throws Exception {
        sdk.behindLicence();
        Device.installCamera();
        List<String> status = new CopyOnWriteArrayList<>();
        // The queued flow's status is collected as "ok message". Success gives true with an empty
        // message, and the server sees /task/step2.
        XenLiveSer.deployFaceRecordQueue(liveness(""), caller, QueueScreen.class, (ok, message) -> status.add(ok + " " + message));
        ActivityController<QueueScreen> screen = Device.opened(caller, QueueScreen.class);
        assertTrue(Device.await(() -> Device.bound(FaceRecordQueueManager.getCameraHelper(FaceRecordQueueManager.getInstance()))));
        screen.get().startVideoRecord();
        assertTrue(Device.await(() -> !status.isEmpty()));
        assertEquals(List.of("true "), status);
        assertTrue(sdk.server.requests.contains("/task/step2"));

        status.clear();
        // Without the token, the queued flow reports the same 314 and 401 text as the direct flow.
        sdk.withoutAccessToken();
        screen.get().startVideoRecord();
        assertTrue(Device.await(() -> !status.isEmpty()));
        assertEquals(List.of("false 314-Unable to process Face Liveness.\n" + NO_ACCESS.replace("%s", "Face Liveness")), status);
    }

    @Test
    public void aFaceIsMatchedAgainstTheReferenceImage() throws Exception {
        sdk.behindLicence();
        // The same 300 by 300 bitmap is saved as the reference and then matched. So the metadata
        // reports width 300 and the match gives true with 1.0.
        Bitmap face = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.LTGRAY);
        XenImage reference = new XenImage();
        reference.setOnBoardingID("OB-1");
        reference.setFileString(DeviceInfo.encodeBitmapToBase64(face, 80));
        com.garraro.data.SdkServer.Calls saved = new com.garraro.data.SdkServer.Calls();
        DataRecordAccess.create(sdk.context, "module_data").saveImage(reference, saved.listener);
        // Pulls the IMG reference out of the onErrorDetail reply by replacing the whole string
        // with the first regex group.
        String ref = saved.await().replaceAll("onErrorDetail \\[(IMG[0-9a-f]+),.*", "$1");
        XenLiveSer.processFaceMatch(liveness(ref), face, caller, faces);
        assertTrue(Device.await(() -> results.size() == 2));
        assertEquals(List.of("meta 300", "true 1.0 "), results);
        assertTrue(sdk.server.requests.containsAll(List.of("/webservices/face-match", "/webservices/save-face")));

        results.clear();
        // The selfie callback is driven directly after the token is dropped. A passing score still
        // ends as false 0.0, with code 313 and the Face Match no-access text.
        SelfieUploadCallback selfie = new SelfieUploadCallback(new FaceMatchProcessor(faces), "", caller);
        sdk.withoutAccessToken();
        selfie.onScoreResult(true, 1.0);
        assertEquals(List.of("false 0.0 313-Unable to process Selfie Image for Face Match.\n" + NO_ACCESS.replace("%s", "Face Match")), results);
    }

    @Test
    public void withoutTheLicenceFlagsEachDeployIsRefused() {
        // Nothing licence-related is stored. The first two calls get 401 for Face Liveness and
        // Face Match, and a plain Activity class gets 400. The refusals arrive before the calls
        // return, so no waiting is needed.
        XenLiveSer.deployFaceRecord(liveness(""), caller, LiveScreen.class, faces);
        XenLiveSer.processFaceMatch(liveness(""), Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), caller, faces);
        XenLiveSer.deployFaceRecord(liveness(""), caller, Activity.class, faces);
        assertEquals(List.of("false 0.0 401-No Access Granted to Face Liveness. Please contact Garraro Admin.",
                "false 0.0 401-No Access Granted to Face Match. Please contact Garraro Admin.",
                "false 0.0 400-Inputted Class is not Instance of XLiveRecordActivity."), results);
    }

    @Test
    public void miscCallsReachTheirCallbacks() throws Exception {
        sdk.behindLicence();
        // A scanner config is set first, because the check below expects setPreInputDetails to
        // write its new onboarding ID into it.
        XenUtil.setScannerConfig(new XScannerConfig());
        XenMisc.deployLandmark("OB-1", caller, (landmark, message) -> results.add("landmark " + landmark + " " + message));
        XenMisc.multifaceVerification("OB-1", caller, (code, result, message) -> results.add("multiface " + code + " " + result));
        XenMisc.setPreInputDetails(new JSONObject(), caller, (referenceId, onBoardingId, message) -> results.add("pre " + onBoardingId));
        XenMisc.pullScoreCard("OB-1", caller, (result, message) -> results.add("score " + result.optInt("status")));
        // No completion order is relied on: each of the four results is looked up with contains.
        assertTrue(Device.await(() -> results.size() == 4));
        assertTrue(results.toString(), results.contains("landmark {\"detected\":0,\"landmark\":{}} null"));
        assertTrue(results.toString(), results.contains("multiface 200 {\"onboarding_id\":\"OB-1\"}"));
        assertTrue(results.toString(), results.contains("score 200"));
        // The pre-input result carries a new onboarding ID starting with OB, which must also
        // appear in the global scanner config.
        String onBoardingId = results.stream().filter(r -> r.startsWith("pre ")).findFirst().get().substring(4);
        assertTrue(onBoardingId.startsWith("OB"));
        assertEquals(onBoardingId, XenUtil.getScannerConfig().getOnBoardingID());

        results.clear();
        // The reply's new_name must carry the fullName sent, and the message must be empty on
        // success.
        XenMisc.setPostOutputDetails(new JSONObject("{\"fullName\":\"A\",\"documentNumber\":\"1\"}"), caller,
                (result, message) -> results.add("post " + result.optString("new_name") + " " + message));
        assertTrue(Device.await(() -> results.size() == 1));
        assertEquals("post A ", results.get(0));

        // After the token is revoked, the score card call fails with 323, followed on the next
        // line by the server's 504 text.
        sdk.server.revoke("granted-token");
        results.clear();
        XenMisc.pullScoreCard("OB-1", caller, (result, message) -> results.add("score " + message));
        assertTrue(Device.await(() -> results.size() == 1));
        assertTrue(results.get(0), results.get(0).startsWith("score 323-Unable pull score card results from server.\n504-"));
    }
}
