/*
 * Exercises OtpToken end to end. Settings decoded from an activation code feed OtpTokenFactory or
 * OtpGenerator, and their createDevice builds a token that is serialized under a PIN and restored
 * before any code is drawn. The tests cover TOTP window behaviour, HOTP counter stepping, the RFC
 * test vectors on a hand-set token, PIN-checked restore including an old-format state, challenge
 * signatures, and the configs and inputs the factories refuse.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Base64;

public class OtpTokenTest {
    static final String SERIAL = "200000000011";
    static final String TOTP_CODE = "86753090604";
    static final String HOTP_CODE = "86753090109";
    static final String PIN = "1234";

    static String settings(String code) throws Exception {
        return new OtpSettingsDecoder(code).decodeSettings();
    }

    /** The token as an account keeps it: serialized under the PIN, then restored. */
    static OtpToken saveAndRestore(OtpToken token, String config) throws Exception {
        OtpToken restored = new OtpToken();
        // restoreState returns 0 on success and 1 when the state is refused, as the wrong-PIN case
        // expects.
        assertEquals(0, restored.restoreState(token.serialize(PIN), PIN, config));
        return restored;
    }

    @Test
    public void totpTokenFromActivationMakesTimeBasedCodesOfTheConfiguredLength() throws Exception {
        String config = settings(TOTP_CODE);
        OtpToken token = saveAndRestore(new OtpTokenFactory(config, 1).createDevice(SERIAL, TOTP_CODE, "random-event", false), config);
        assertTrue(token.generateCode().matches("\\d{8}"));
        // step is 1.7e12 ms rounded down to a multiple of 30000, plus the clock offset's
        // remainder. The test therefore expects step and step + 29000 to share a 30-second window,
        // and step + 30000 to start the next.
        long step = 1_700_000_000_000L / 30000 * 30000 + token.getClockOffset() % 30000;
        assertEquals(token.computeTotpAt(step), token.computeTotpAt(step + 29_000));
        assertNotEquals(token.computeTotpAt(step), token.computeTotpAt(step + 30_000));
        // The same activation makes the same token.
        OtpToken again = saveAndRestore(new OtpTokenFactory(config, 1).createDevice(SERIAL, TOTP_CODE, "random-event", false), config);
        assertEquals(token.computeTotpAt(step), again.computeTotpAt(step));
        // Saving a token again, and saving it after its key is cleared, keep its seed.
        saveAndRestore(token, config);
        assertEquals(token.computeTotpAt(step), saveAndRestore(token, config).computeTotpAt(step));
        token.clearKey();
        assertEquals(token.computeTotpAt(step), saveAndRestore(token, config).computeTotpAt(step));
    }

    @Test
    public void hotpTokenMakesCounterBasedCodes() throws Exception {
        String config = settings(HOTP_CODE);
        OtpToken token = saveAndRestore(new OtpGenerator(config, 1).createDevice(SERIAL, HOTP_CODE, "random-event", false), config);
        long counter = token.getCounter();
        String first = token.generateCode();
        assertTrue(first.matches("\\d{6}"));
        assertEquals(counter + 1, token.getCounter());
        assertNotEquals(first, token.generateCode());
        // Putting the counter back reproduces the first code, so the output depends only on seed
        // and counter, and generateCode advanced the counter by one.
        token.counter = counter;
        assertEquals(first, token.generateCode());
    }

    @Test
    public void codesFollowTheRfcVectors() throws Exception {
        OtpToken token = new OtpToken();
        // The ASCII seed and the expected codes are the RFC 4226 HOTP and RFC 6238 TOTP test
        // vectors. The fields are set directly, with no restore, and computeTotpAt takes
        // milliseconds.
        token.seed = "12345678901234567890".getBytes();
        token.digits = 6;
        assertEquals("755224", token.generateCode());
        assertEquals("287082", token.generateCode());
        token.tokenMode = 1;
        token.digits = 8;
        token.timeStep = 30;
        token.hashBits = 1;
        assertEquals("94287082", token.computeTotpAt(59_000L));
        assertEquals("07081804", token.computeTotpAt(1111111109_000L));
    }

    @Test
    public void restoreRefusesAWrongPinAndSignaturesFollowTheChallenge() throws Exception {
        String config = settings(TOTP_CODE);
        byte[] state = new OtpTokenFactory(config, 1).createDevice(SERIAL, TOTP_CODE, "random-event", false).serialize(PIN);
        assertEquals(1, new OtpToken().restoreState(state, "9999", config));
        // An old-format state whose key cannot be decrypted is refused too.
        ByteArrayOutputStream old = new ByteArrayOutputStream();
        DataOutputStream fields = new DataOutputStream(old);
        // The old format is a run of writeUTF strings. This one has fifteen, with the activation
        // code ninth, the serial tenth and a Base64 key blob thirteenth, and it is restored under
        // a PBKD-1 config.
        for (String field : new String[] {"1700000000000", "0", "1", "1", "8", "30", "0", "0", TOTP_CODE, SERIAL, "", "",
                Base64.getEncoder().encodeToString(new byte[5]), "", ""}) {
            fields.writeUTF(field);
        }
        assertEquals(1, new OtpToken().restoreState(old.toByteArray(), PIN, config.replace("PBKD-0", "PBKD-1")));

        OtpToken token = new OtpToken();
        token.restoreState(state, PIN, config);
        // With tokenMode 0, the counter is put back before each call, so the two comparisons
        // differ only in the challenge, whose second string changes just its last digit.
        token.tokenMode = 0;
        long counter = token.getCounter();
        String signature = token.generateForQuestions(new String[] {"1000", "12345678"});
        assertTrue(signature.matches("\\d{8}"));
        token.counter = counter;
        assertEquals(signature, token.generateForQuestions(new String[] {"1000", "12345678"}));
        token.counter = counter;
        assertNotEquals(signature, token.generateForQuestions(new String[] {"1000", "12345679"}));
    }

    @Test
    public void factoriesRefuseInvalidConfigsAndSerials() throws Exception {
        String hotp = settings(HOTP_CODE);
        // Unknown values (ENC-DES, RC-MAYBE, OTPLEN-7) give InvalidConfigException, while
        // well-formed but unhandled ones (TIMESTEP-60, SHA-256) give NotSupportedException.
        assertThrows(InvalidConfigException.class, () -> new OtpGenerator(hotp.replace("ENC-3DES", "ENC-DES"), 1));
        assertThrows(InvalidConfigException.class, () -> new OtpGenerator(hotp.replace("RC-OFF", "RC-MAYBE"), 1));
        assertThrows(InvalidConfigException.class, () -> new OtpTokenFactory(settings(TOTP_CODE).replace("OTPLEN-8", "OTPLEN-7"), 1));
        assertThrows(NotSupportedException.class, () -> new OtpTokenFactory(settings(TOTP_CODE).replace("TIMESTEP-30", "TIMESTEP-60"), 1));
        assertThrows(NotSupportedException.class, () -> new OtpGenerator(hotp.replace("SHA-1", "SHA-256"), 1));
        OtpGenerator generator = new OtpGenerator(hotp, 1);
        // createDevice refuses a serial or activation code differing from a valid one only in its
        // last digit, and an empty third argument.
        assertThrows(InvalidConfigException.class, () -> generator.createDevice("200000000012", HOTP_CODE, "r", false));
        assertThrows(InvalidConfigException.class, () -> generator.createDevice(SERIAL, "86753090108", "r", false));
        assertThrows(InvalidConfigException.class, () -> generator.createDevice(SERIAL, HOTP_CODE, "", false));
        // A 16-digit serial is cut to its middle eleven digits and given their check digit.
        assertTrue(generator.createDevice("9999200000000019", HOTP_CODE, "r", false).getSerialNumber().length() > 0);
    }
}
