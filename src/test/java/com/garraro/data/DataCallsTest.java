/*
 * Exercises the SDK's data-access classes against a local API server whose stored state matches a
 * granted licence. Each test makes a call, captures the first ScanListener callback as a "name
 * [args]" string, and matches it against the expected name and arguments. Images are saved first
 * where later calls need their IMG reference. ID scans and landmark checks use plain coloured
 * bitmaps, and KBA answers are checked against today's date. The licence check itself must still
 * be refused.
 */
package com.garraro.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.garraro.util.models.XAnswerKBA;
import com.garraro.util.models.XScannerConfig;
import com.garraro.util.models.XenImage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.Consumer;

import com.garraro.util.DeviceInfo;

/** The data calls behind the licence, each group against the server stand-in with its handlers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DataCallsTest {
    /**
     * Built in the constructor, and JUnit creates a new instance for each test, so each test gets
     * its own server and licence state.
     */
    private final SdkServer sdk;

    public DataCallsTest() throws Exception {
        sdk = new SdkServer("/v2").behindLicence();
    }

    @After
    public void stop() {
        // Closes the server after every test so the next one starts with a new one.
        sdk.close();
    }

    /**
     * Hands the request a recording listener, then waits up to about ten seconds for the first
     * callback. It returns "none" when nothing came, so a missing reply fails the assertion that
     * follows instead of hanging.
     */
    private static String call(Consumer<ScanListener> request) throws InterruptedException {
        SdkServer.Calls calls = new SdkServer.Calls();
        request.accept(calls.listener);
        return calls.await();
    }

    /**
     * A 120 by 80 ARGB bitmap in one colour. It holds no face, which the ID-scan test relies on
     * for an empty avatar.
     */
    private static Bitmap card(int color) {
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Every call carries onboarding ID OB-1, the same one the saved images use.
     */
    private static XScannerConfig scanner() {
        XScannerConfig config = new XScannerConfig();
        config.setOnBoardingID("OB-1");
        return config;
    }

    /**
     * Saves a base64 image and returns the IMG reference from the reply. The reply comes as
     * onErrorDetail with the reference first and an empty second argument. For example,
     * "onErrorDetail [IMG0123456789abcdef, ]" gives "IMG0123456789abcdef", cut between the opening
     * bracket and the first comma.
     */
    private String saveImage(String file) throws InterruptedException {
        XenImage image = new XenImage();
        image.setApiKey(SdkServer.API_KEY);
        image.setOnBoardingID("OB-1");
        image.setFileString(file);
        String saved = call(listener -> DataRecordAccess.create(sdk.context, "module_data").saveImage(image, listener));
        assertTrue(saved, saved.matches("onErrorDetail \\[IMG[0-9a-f]{16}, \\]"));
        return saved.substring("onErrorDetail [".length(), saved.indexOf(','));
    }

    @Test
    public void idScansComeBackWithTheirDocumentAndReference() throws Exception {
        IdScanDataAccess scans = IdScanDataAccess.createModule(sdk.context, "module_data");
        // The scan reply carries a JPEG data URI, the false flag passed in, a ref_id of REF plus
        // 16 hex digits, and an empty object.
        String result = call(listener -> scans.uploadDocumentScan(card(Color.BLUE), false, scanner(), listener));
        assertTrue(result, result.startsWith("onFullResult [data:image/jpg;base64,"));
        assertTrue(result, result.matches(".*, false, \\{\"ref_id\":\"REF[0-9a-f]{16}\"\\}, \\{\\}\\]"));
        // No face is found on the card: the avatar image comes back empty.
        assertTrue(call(listener -> scans.uploadOcrCrop(card(Color.BLUE), false, scanner(), listener)).startsWith("onDocumentFlagResult [, false, {\"ref_id\":\"REF"));
    }

    @Test
    public void recordsAreSavedAndAnswered() throws Exception {
        saveImage("data:image/jpg;base64,AAAA");
        DataRecordAccess records = DataRecordAccess.create(sdk.context, "module_data");
        // saveFace and saveGhost answer with a single null argument. The log upload's message
        // starts with a LOG reference. saveData answers with a REF reference, code 200 and an
        // empty object.
        assertEquals("onComplete null", call(listener -> records.saveFace("IMG1", "IMG2", "REF-1", "OB-1", true, 0.9, listener)));
        assertEquals("onStarted null", call(listener -> records.saveGhost("IMG1", "OB-1", true, 0.9, listener)));
        assertTrue(call(listener -> records.uploadCroppingModelLog("model", "1", "yes", "10", false, scanner(), listener)).startsWith("onMessage [LOG"));
        assertTrue(call(listener -> records.saveData(new JSONObject(), scanner(), true, listener)).matches("onErrorCodeJson \\[REF[0-9a-f]{16}, 200, \\{\\}\\]"));
    }

    @Test
    public void facesAreMatchedBySavedImage() throws Exception {
        // As the assertions expect, the two identical AAAA uploads match with score 1.0, while the
        // BBBB upload gives false with 0.0.
        String first = saveImage("data:image/jpg;base64,AAAA");
        String same = saveImage("data:image/jpg;base64,AAAA");
        String other = saveImage("data:image/jpg;base64,BBBB");
        ModuleDataAccess module = ModuleDataAccess.create(sdk.context, "module_data");
        assertEquals("onScoreResult [true, 1.0]", call(listener -> module.uploadFaceMatch("OB-1", first, same, false, 1, listener)));
        assertEquals("onBoolScore [false, 0.0]", call(listener -> module.uploadFaceCheck("OB-1", first, other, 1, listener)));
        // The liveness queue upload with empty strings answers with a single true toggle.
        assertEquals("onToggle [true]", call(listener -> module.uploadLivenessQueue("OB-1", "", "", listener)));
    }

    @Test
    public void kbaQuestionsAreAskedAndAnswersChecked() throws Exception {
        IdvDataAccess idv = IdvDataAccess.create(sdk.context, "module_data");
        String questions = call(listener -> idv.requestKba("OB-1", "", "", listener));
        assertTrue(questions, questions.contains("On which date was this request made?"));
        // The KBA reference is the first argument of onArrayResult, cut between its opening
        // bracket and its first comma.
        String refNo = questions.substring("onArrayResult [".length(), questions.indexOf(','));
        // The right answer is today's date as yyyy-MM-dd in GMT+8, which gives flag 1 and true.
        // The fixed 1999-01-01 gives 0 and false.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String today = day.format(new Date());
        assertEquals("onFlagChanged [1, true]", call(listener -> idv.verifyKba("OB-1", "", refNo, new XAnswerKBA[] {new XAnswerKBA("date", today)}, listener)));
        assertEquals("onFlagChanged [0, false]", call(listener -> idv.verifyKba("OB-1", "", refNo, new XAnswerKBA[] {new XAnswerKBA("date", "1999-01-01")}, listener)));
        assertTrue(call(listener -> idv.verifyId("OB-1", "", "", listener)).startsWith("onCodeJsonResult [200, {"));
    }

    @Test
    public void landmarkAndHologramChecksAreAnswered() throws Exception {
        LandmarkDataAccess landmark = LandmarkDataAccess.create(sdk.context, "module_data");
        // A grey card fails the version check. The hologram call reports null with true, and the
        // landmark call gives detected 0 with an empty landmark object.
        assertEquals("onBoolResult [false]", call(listener -> landmark.requestVersionCheck(card(Color.GRAY), scanner(), listener)));
        assertEquals("onHologramResult [null, true]", call(listener -> landmark.requestHologram(card(Color.GRAY), new JSONObject(), scanner(), false, listener)));
        assertEquals("onJsonEvent [{\"detected\":0,\"landmark\":{}}]", call(listener -> landmark.requestLandmark("OB-1", listener)));
        // A reply with neither result object is a parse error.
        assertTrue(call(listener -> {
            // The landmark callback is driven directly with an empty JSON reply, without any
            // network call, so only its reply handling is exercised.
            ResponseCallback reply = new HologramResponseCallbacks(landmark).createLandmarkCallback(listener);
            reply.onResponse(new ApiRequest(new JSONObject(), "", "landmark", reply, false, false, false, false), new JSONObject());
        }).startsWith("onError [502-Decrypted Response from Server is not JSON format.|"));
    }

    @Test
    public void theLicenceViewIsRefused() throws Exception {
        // Even with the licence flags stored, checkApiAccess is answered with a 501 server
        // failure.
        String refused = call(listener -> DataCommonAccess.getInstance(sdk.context, "module_data").checkApiAccess(listener));
        assertTrue(refused, refused.startsWith("onError [501-Fail Response by Server."));
        // getInstance gives null for a module name other than module_data.
        assertEquals(null, DataCommonAccess.getInstance(sdk.context, "other"));
        assertTrue(DeviceInfo.getAppPackageName(sdk.context).length() > 0);
    }
}
