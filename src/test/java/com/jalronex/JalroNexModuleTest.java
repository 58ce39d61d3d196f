/*
 * Calls the React Native token module through a ReactHost. It covers activation, OTP generation,
 * PIN handling, online and offline transaction signing, stored accounts, logs and the fingerprint
 * prompt. Before each test, the account store statics and fingerprint state are reset, and a new
 * module is created and given init. Module methods take a ReadableArray and a Promise. run builds
 * the native array and awaits the promise, while call also requires no error code and returns the
 * resolved string. Payloads sealed for the server are opened with the matching private key from a
 * test keystore, so their contents can be checked.
 */
package com.jalronex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.hardware.fingerprint.FingerprintManager;
import android.util.Base64;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.spec.MGF1ParameterSpec;
import java.util.Arrays;
import java.util.function.BiConsumer;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

import unnamed.DebugLog;
import unnamed.EzAccountStore;
import unnamed.FingerprintAuth;
import unnamed.ReactHost;

@RunWith(RobolectricTestRunner.class)
public class JalroNexModuleTest {
    /**
     * The serial used by every activation in these tests; it is both embedded in the activation
     * string and passed alongside it.
     */
    private static final String TSN = "200000000011";
    /**
     * A pull document with uid, gid, ref and one transaction, whose sigValues and displayValues
     * the signing tests expect back.
     */
    private static final String TRANSACTION = "{\"uid\":\"user-1\",\"gid\":\"bank\",\"ref\":\"R-1\",\"transactions\":[{\"sigValues\":"
            + "{\"amount\":\"100.00\",\"to\":\"1234567890\"},\"displayValues\":{\"Amount\":\"MYR 100.00\",\"To\":\"Acct 1234567890\"}}]}";

    private JalroNexModule module;

    @Before
    public void startedSdk() throws Exception {
        // Clearing the static account store and its database helper makes each test start with no
        // saved accounts.
        EzAccountStore.instance = null;
        EzAccountStore.dbHelper = null;
        FingerprintAuth.reset();
        module = new ReactHost().module("JalroNex");
        call(module::init, "null");
    }

    private static ReadableArray args(Object... values) {
        return Arguments.makeNativeArray(Arrays.asList(values));
    }

    private static ReactHost.HostPromise run(BiConsumer<ReadableArray, Promise> method, Object... values) throws Exception {
        ReactHost.HostPromise promise = new ReactHost.HostPromise();
        method.accept(args(values), promise);
        return promise.await(10);
    }

    private static String call(BiConsumer<ReadableArray, Promise> method, Object... values) throws Exception {
        ReactHost.HostPromise promise = run(method, values);
        // The error code must be null. The rejection message is the assertion text, so a failure
        // shows why.
        assertEquals(promise.message, null, promise.code);
        return (String) promise.value;
    }

    private static String activation(String code) {
        String json = "{\"tsn\":\"" + TSN + "\",\"code\":\"" + code + "\",\"uid\":\"user-1\",\"gid\":\"bank\"}";
        // The activation string is unwrapped Base64 of a JSON object with tsn, code, uid and gid.
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private String activatedAccount() throws Exception {
        // The EzAccount string is the account state that later calls take and return updated.
        return new JSONObject(call(module::processActivationString, TSN, activation("86753090604"))).getString("EzAccount");
    }

    /** Opens a payload sealed for the server with the key behind EZToken/ezm.cer. */
    private static JSONObject open(String payload) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(JalroNexModuleTest.class.getResourceAsStream("/ezm-server.p12"), "changeit".toCharArray());
        byte[] sealed = Base64.decode(payload, Base64.DEFAULT);
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
        rsa.init(Cipher.DECRYPT_MODE, (PrivateKey) store.getKey("ezm", "changeit".toCharArray()),
                new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT));
        // The sealed layout is 256 bytes of AES key wrapped with RSA-OAEP, then a 12-byte GCM
        // nonce, then the ciphertext with its 128-bit tag. For example, a 400-byte payload holds
        // 132 bytes of ciphertext and tag.
        byte[] key = rsa.doFinal(sealed, 0, 256);
        Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, sealed, 256, 12));
        return new JSONObject(new String(aes.doFinal(sealed, 268, sealed.length - 268), StandardCharsets.UTF_8));
    }

    @Test
    public void setupAndLogs() throws Exception {
        assertEquals("1.5.9.21", run((a, p) -> module.getVersion(p)).value);
        String pushId = (String) run((a, p) -> module.generatePushID(p)).value;
        // Two calls return the same push ID, so the ID is kept rather than made anew each time.
        assertEquals(pushId, run((a, p) -> module.generatePushID(p)).value);
        // Logging is switched on before the OTP call, so that call's activity is written to the
        // log.
        call(module::setLoggingEnabled, "true", "debug");
        call(module::getOTP, activatedAccount());
        String resolved = (String) run((a, p) -> module.getLogs(p)).value;
        String logs = new JSONObject(resolved).getString("returnMessage");
        // JSON strings hold no raw line breaks: JS's JSON.parse refuses them.
        assertTrue(logs.contains("activated " + TSN) && logs.contains("\n") && !resolved.contains("\n"));
        // The returned log text must equal the log file's content byte for byte.
        assertEquals(new String(Files.readAllBytes(DebugLog.file(RuntimeEnvironment.getApplication()).toPath()), StandardCharsets.UTF_8), logs);
        run((a, p) -> module.deleteLogFile(p));
        // After deletion, the log reads as code 0 with an empty message.
        assertEquals("{\"returnCode\":\"0\",\"returnMessage\":\"\"}", run((a, p) -> module.getLogs(p)).value);
    }

    /** Without Conscrypt, the JVM's own provider seals: its default MGF1 digest differs, the named one not. */
    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public void activationMakesTheAccountAndTellsTheServerItsSerial() throws Exception {
        // The serial can be read from the activation string without processing it.
        assertEquals(TSN, call(module::getActivationTSN, activation("86753090604")));
        assertTrue(call(module::getActivationDetails, activation("86753090604")).contains("86753090604"));
        JSONObject result = new JSONObject(call(module::processActivationString, TSN, activation("86753090604")));
        JSONObject payload = open(result.getString("payload"));
        assertEquals(TSN, payload.getString("tsn"));
        assertNotNull(payload.getString("serialNumber"));
        // Looking the account up by serial returns the same state that activation gave.
        assertEquals(result.getString("EzAccount"), call(module::getEzTokenAccount, TSN));
        // A code whose check digit is wrong, or an activation for another token, is refused.
        assertNotNull(run(module::processActivationScan, TSN, activation("86753090605")).code);
        assertNotNull(run(module::processActivationString, "300000000010", activation("86753090604")).code);
    }

    @Test
    public void otpsAndTokenSync() throws Exception {
        JSONObject first = new JSONObject(call(module::getOTP, activatedAccount()));
        // Each OTP is exactly eight digits.
        assertTrue(first.getString("otp").matches("\\d{8}"));
        JSONObject signature = new JSONObject(call(module::getSignatureOTP, first.getString("EzAccount"), "{\"sigdata\":[\"1000\",\"12345678\"]}"));
        assertTrue(signature.getString("otp").matches("\\d{8}"));
        JSONObject sync = open(new JSONObject(call(module::synchronizeToken, signature.getString("EzAccount"), "")).getString("payload"));
        // The synchronization payload lists two OTPs.
        assertEquals(2, sync.getJSONArray("otps").length());
        // An empty sigdata array is refused.
        assertNotNull(run(module::getSignatureOTP, first.getString("EzAccount"), "{\"sigdata\":[]}").code);
    }

    @Test
    public void pinSetupAndChangeProtectTheToken() throws Exception {
        String withPin = call(module::setupPIN, activatedAccount(), "1234");
        // Once a PIN is set, the plain OTP call is refused, and a wrong PIN is refused for both
        // OTP and change.
        assertNotNull(run(module::getOTP, withPin).code);
        assertNotNull(run(module::getOTPWithPIN, withPin, "9999").code);
        assertNotNull(run(module::changePIN, withPin, "9999", "5678").code);
        // The failed change left the PIN at 1234, so changing from the same state with 1234
        // succeeds.
        String changed = call(module::changePIN, withPin, "1234", "5678");
        assertTrue(new JSONObject(call(module::getOTPWithPIN, changed, "5678")).getString("otp").matches("\\d{8}"));
        // After the change, the old PIN no longer works.
        assertNotNull(run(module::getOTPWithPIN, changed, "1234").code);
    }

    @Test
    public void onlineTransactionsAreSignedAndSealedForTheServer() throws Exception {
        String account = activatedAccount();
        String details = call(module::getTransactionDetails, TRANSACTION, "true");
        // The status is passed as the string "1" and comes back as the integer 1 in the sealed
        // payload. The non-numeric "x" at the end of the test is refused.
        JSONObject signed = new JSONObject(call(module::signTransactionDetails, account, "", "SN-9", "1", "", details));
        JSONObject payload = open(signed.getString("payload"));
        // sigValues hold only the values, in the order of the transaction's keys: amount then to.
        assertEquals("[\"100.00\",\"1234567890\"]", payload.getJSONArray("sigValues").toString());
        assertTrue(payload.getString("otp").matches("\\d{8}"));
        assertEquals(1, payload.getInt("txStatus"));
        JSONObject withData = open(new JSONObject(call(module::signTransactionWithData, account, "", "1", "7777", "{\"amount\":\"5.00\"}")).getString("payload"));
        // The data's amount comes first, then the 7777 passed as its own argument.
        assertEquals("[\"5.00\",\"7777\"]", withData.getJSONArray("sigValues").toString());
        assertEquals("100.00", open(new JSONObject(call(module::generateOnlineSignatureData, account, "", args("100.00", "12345"))).getString("payload"))
                .getJSONArray("data").getString(0));
        assertEquals("hdr-1", open(new JSONObject(call(module::pullTransactionDetails, account, "hdr-1")).getString("payload")).getString("header"));
        assertEquals("user-1", call(module::getTransactionPullUID, TRANSACTION));
        assertEquals("bank", call(module::getTransactionPullGID, TRANSACTION));
        assertNotNull(run(module::signTransactionDetails, account, "", "SN-9", "x", "", details).code);
    }

    @Test
    public void offlineTransactionsAreSignedByTheToken() throws Exception {
        String account = activatedAccount();
        String details = call(module::getOfflineTransactionDetails, TRANSACTION, "false");
        // sigValues and displayValues each become an array holding the original object as one JSON
        // string, wrapped in txValues.
        assertEquals("{\"txValues\":{\"sigValues\":[\"{\\\"amount\\\":\\\"100.00\\\",\\\"to\\\":\\\"1234567890\\\"}\"],"
                + "\"displayValues\":[\"{\\\"Amount\\\":\\\"MYR 100.00\\\",\\\"To\\\":\\\"Acct 1234567890\\\"}\"]}}", details);
        JSONObject signed = new JSONObject(call(module::signOfflineTransactionDetails, account, "", "", details));
        assertTrue(signed.getString("otp").matches("\\d{8}"));
        JSONObject withData = new JSONObject(call(module::signOfflineTransactionWithData, account, "", "{\"amount\":\"100.00\",\"to\":\"1234567890\"}"));
        // The same values signed from the same token state give the same signature.
        assertEquals(signed.getString("otp"), withData.getString("otp"));
        assertEquals("R-1", call(module::getOfflineTransactionRef, TRANSACTION, "false"));
        // Broken details are rejected with a message that starts with a fixed prefix followed by
        // the cause.
        String refused = run(module::signOfflineTransactionDetails, account, "", "", "{broken").message;
        assertTrue(refused, refused.startsWith("Failed to sign transactionDetails: "));
        // A document without transactions is refused.
        assertNotNull(run(module::getOfflineTransactionDetails, "{\"uid\":\"u\"}", "false").code);
    }

    @Test
    public void accountsAreSavedListedUpdatedAndDeleted() throws Exception {
        String account = activatedAccount();
        // Saving answers with code 0 and the uid it was saved under.
        assertEquals("{\"returnCode\":\"0\",\"returnMessage\":\"user-1\"}", call(module::saveEzAccount, "user-1", account));
        assertEquals(account, new JSONObject(call(module::loadLocalEzAccount, "user-1")).getString("returnMessage"));
        String newer = new JSONObject(call(module::getOTP, account)).getString("EzAccount");
        call(module::updateEzAccount, "user-1", newer);
        assertEquals(newer, new JSONObject(call(module::loadLocalEzAccount, "user-1")).getString("returnMessage"));
        assertEquals("[\"user-1\"]", new JSONObject((String) run((a, p) -> module.getAllUIDs(p)).value).getJSONArray("returnMessage").toString());
        call(module::deleteEzAccount, "user-1");
        // Loading a deleted account resolves with returnCode -1 instead of rejecting. Deleting it
        // again, or listing an empty store, rejects.
        assertEquals("-1", new JSONObject(call(module::loadLocalEzAccount, "user-1")).getString("returnCode"));
        assertNotNull(run(module::deleteEzAccount, "user-1").code);
        assertNotNull(run((a, p) -> module.getAllUIDs(p)).code);
    }

    @Test
    public void aServicePinSealsTheAccount() throws Exception {
        activatedAccount();
        // Passing a service PIN as a second argument seals the returned account with it. getOTP
        // then needs that PIN and refuses 0000.
        String sealed = call(module::getEzTokenAccount, TSN, "4321");
        JSONObject otp = new JSONObject(call(module::getOTP, sealed, "4321"));
        assertTrue(otp.getString("otp").matches("\\d{8}"));
        assertNotNull(run(module::getOTP, otp.getString("EzAccount"), "0000").code);
    }

    @Test
    public void fingerprintPromptReportsToTheJsSide() throws Exception {
        // With no fingerprint hardware, the check rejects with returncode -1 as its message.
        assertEquals("{\"returncode\":\"-1\"}", run((a, p) -> module.isTouchAuthSupported(p)).message);
        ShadowFingerprintManager scanner = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        scanner.setIsHardwareDetected(true);
        scanner.setDefaultFingerprints(1);
        FingerprintAuth.reset();
        assertEquals("{\"returncode\":\"0\"}", run((a, p) -> module.isTouchAuthSupported(p)).value);

        ReactHost.HostPromise promise = new ReactHost.HostPromise();
        module.doFingerprintAuth(args("Sign in", ""), promise);
        ReactHost.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Sign in", ((TextView) dialog.findViewById(unnamed.R.id.tvTitle)).getText().toString());
        scanner.authenticationSucceeds();
        // A successful scan resolves the promise with returncode 0 and SUCCESS.
        assertEquals("{\"returncode\":\"0\",\"returnMessage\":\"SUCCESS\"}", promise.await(5).value);

        ReactHost.HostPromise signed = new ReactHost.HostPromise();
        module.doFingerprintAuthWithSignature(args("Sign", "Scan"), signed);
        ReactHost.idle();
        // The signature variant switches the shared instance to crypto use.
        assertTrue(FingerprintAuth.isUseCrypto(FingerprintAuth.instance));
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(unnamed.R.id.btnNegative).performClick();
        ReactHost.idle();
        // Pressing the negative button closes the prompt and leaves the shared instance in state
        // 1.
        assertTrue(!prompt.isShowing() && FingerprintAuth.getState(FingerprintAuth.instance) == 1);
    }
}
