/*
 * Calls the three modules' bridge methods through a ReactHost under Robolectric, each with a
 * HostPromise, and checks what each call resolves or rejects with. run hands a fresh promise to
 * the call and returns it, whatever the outcome. value also asserts that no code was set, using
 * the promise's message as the failure text, then returns the resolved value. bound initializes
 * the module and binds a device, which most upass checks need first. open reverses the session
 * encryption so a test can confirm that the output opens under the reported bundle key.
 */
package com.aldelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.function.Consumer;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import unnamed.ByteUtils;
import unnamed.ReactHost;

@RunWith(RobolectricTestRunner.class)
public class UpassModulesTest {
    private final ReactHost host = new ReactHost();
    private final UpassModule upass = host.module("UpassModule");
    private final UpassSessionModule session = host.module("UpassSessionModule");
    private final UpassQbSessionModule qbSession = host.module("UpassQbSessionModule");

    private static ReactHost.HostPromise run(Consumer<Promise> call) {
        ReactHost.HostPromise promise = new ReactHost.HostPromise();
        call.accept(promise);
        return promise;
    }

    /**
     * If the call rejected, the test fails with the module's own message instead of a bare null
     * mismatch.
     */
    private static Object value(Consumer<Promise> call) {
        ReactHost.HostPromise promise = run(call);
        assertEquals(promise.message, null, promise.code);
        return promise.value;
    }

    /**
     * initializeUpass must come before bindDevice. The map it returns carries regCode and
     * bundleKey.
     */
    private ReadableMap bound() {
        value(p -> upass.initializeUpass("device-42", "app-key", p));
        return (ReadableMap) value(p -> upass.bindDevice("user-1", "ACT-123", "2468", p));
    }

    /**
     * The sealed bytes hold a 12-byte IV followed by ciphertext with a 128-bit tag. A 64-digit hex
     * key decodes to 32 bytes, an AES-256 key.
     */
    private static String open(String bundleKey, String sealed) throws Exception {
        byte[] bytes = Base64.getDecoder().decode(sealed);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(ByteUtils.hexToBytes(bundleKey), "AES"), new GCMParameterSpec(128, bytes, 0, 12));
        return new String(cipher.doFinal(bytes, 12, bytes.length - 12), StandardCharsets.UTF_8);
    }

    @Test
    public void bindingRegistersTheDeviceOnceTheServerConfirmsIt() {
        ReadableMap binding = bound();
        assertTrue(binding.getString("regCode").matches("\\d{8}") && binding.getString("bundleKey").matches("[0-9a-f]{64}"));
        assertEquals("6.0-standin", value(upass::getVersion));
        // States stay invalid until updateSSKwithRegCode gets the binding's own code. A wrong code
        // resolves false rather than rejecting.
        assertEquals(false, value(upass::isValidStates));
        assertEquals(false, value(p -> upass.updateSSKwithRegCode("00000000", p)));
        assertEquals(binding.getString("regCode"), value(upass::generateRegistrationCode));
        assertEquals(true, value(p -> upass.updateSSKwithRegCode(binding.getString("regCode"), p)));
        assertEquals(true, value(upass::isValidStates));
        // Another user's binding, and a binding from a seed, give other codes.
        String seed = (String) value(p -> upass.generateSSKSeed("new-phone", p));
        assertNotEquals(binding.getString("regCode"), value(p -> upass.registerBySSKeySeed(seed, "user-1", "2468", p)));
        // The module is initialized again so that the second user's binding starts fresh.
        value(p -> upass.initializeUpass("device-42", "app-key", p));
        assertNotEquals(binding.getString("regCode"), ((ReadableMap) value(p -> upass.bindDevice("user-2", "ACT-123", "2468", p))).getString("regCode"));
    }

    @Test
    public void codesComeFromTheBoundSecretAndTheirInputs() {
        bound();
        // The same PIN, type and amount give the same six digits, and changing only the amount
        // changes them.
        String otp = (String) value(p -> upass.genOTP("2468", "payment", "100.00", p));
        assertTrue(otp.matches("\\d{6}"));
        assertEquals(otp, value(p -> upass.genOTP("2468", "payment", "100.00", p)));
        assertNotEquals(otp, value(p -> upass.genOTP("2468", "payment", "200.00", p)));
        String totp = (String) value(upass::generateTOTP);
        // After the time step interval changes, generateTOTP gives a different code.
        value(p -> upass.setKernelTimeStepInterval("3600", "60", "60", p));
        assertNotEquals(totp, value(upass::generateTOTP));
        String challenge = (String) value(p -> upass.genCQ("100.00|1234567890", p));
        assertEquals(challenge, value(p -> upass.genCQ("100.00|1234567890", p)));
        assertTrue(((String) value(p -> upass.genCR(challenge, "100.00", "1234567890", "MYR", p))).matches("\\d{8}"));
        assertNotEquals(value(p -> upass.generateCR(challenge, p)), value(p -> upass.generateCR(challenge + "1", p)));
        // Only checks that the call does not reject.
        value(p -> upass.setKernelVerificationInternalRetrySSK("5", p));
    }

    @Test
    public void engineFailuresRejectWithTheEngineError() {
        value(p -> upass.initializeUpass("device-42", "app-key", p));
        // Without a binding, genOTP rejects with code "2001".
        ReactHost.HostPromise unbound = run(p -> upass.genOTP("2468", "payment", "100.00", p));
        assertEquals("2001", unbound.code);
        ReactHost.HostPromise empty = run(p -> upass.bindDevice("user-1", "", "2468", p));
        assertEquals("1001", empty.code);
        // errorReasons names the method and the position of the empty argument.
        assertEquals("bindDevice: argument 2 is empty", empty.userInfo.getString("errorReasons"));
        assertEquals("1003", run(p -> upass.setKernelTimeStepInterval("0", "30", "30", p)).code);
        ReactHost.HostPromise noData = run(p -> upass.genCQ("", p));
        assertEquals("1001 genCQ: argument 1 is empty", noData.code + " " + noData.userInfo.getString("errorReasons"));
        // A non-numeric retry count rejects with a message naming NumberFormatException.
        assertTrue(run(p -> upass.setKernelVerificationInternalRetrySSK("many", p)).message.contains("NumberFormatException"));
        // The derived passcode needs CryptoHelper's hidden key algorithm name, which the project lacks.
        assertTrue(run(p -> upass.generateDerivedPasscode("2468", "salt", p)).message.contains("NoSuchAlgorithmException"));
    }

    @Test
    public void sessionKeysCodesAndEncryptionAgree() throws Exception {
        value(p -> session.initializeSession("session-1", p));
        // The bundle key is not available until a pre-key has been generated; until then the call
        // rejects with this text as its code.
        assertEquals("getSessionBundleKey Fail", run(session::getSessionBundleKey).code);
        String preKey = (String) value(p -> session.generateSessionPreKey("server-nonce", p));
        assertTrue(preKey.matches("[0-9a-f]{64}"));
        assertTrue(((String) value(p -> session.generateSessionTOTP("user-1", "login", p))).matches("\\d{6}"));
        String bundleKey = (String) value(session::getSessionBundleKey);
        // encryptData and getEncryptedId both open under the bundle key, giving back the plaintext
        // and the session id.
        assertEquals("hello", open(bundleKey, (String) value(p -> session.encryptData("hello", p))));
        assertEquals("session-1", open(bundleKey, (String) value(session::getEncryptedId)));
        // A different nonce gives a different pre-key.
        assertNotEquals(preKey, value(p -> session.generateSessionPreKey("other-nonce", p)));
    }

    @Test
    public void qbSessionKeysAndCodes() {
        // The static session is cleared so that an earlier test's session cannot carry over; with
        // no session, generateSessionPreKey rejects.
        UpassQbSessionModule.qbSession = null;
        assertEquals("generateSessionPreKey Fail", run(p -> qbSession.generateSessionPreKey("n", "qb", p)).code);
        value(p -> qbSession.initializeQbSession("qb-1", p));
        String preKey = (String) value(p -> qbSession.generateSessionPreKey("server-nonce", "qb", p));
        // The third argument alone changes the pre-key.
        assertNotEquals(preKey, value(p -> qbSession.generateSessionPreKey("server-nonce", "qc", p)));
        assertTrue(((String) value(p -> qbSession.generateSessionTOTP("user-1", "login", "qb", p))).matches("\\d{6}"));
        assertTrue(((String) value(qbSession::getSessionBundleKey)).matches("[0-9a-f]{64}"));
    }
}
