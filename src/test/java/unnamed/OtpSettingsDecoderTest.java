/*
 * Checks that OtpSettingsDecoder turns an eleven-digit activation code into a colon-separated
 * settings string and refuses malformed codes in its constructor. It also checks that the static
 * readers, and OtpToken.detectType, pull single fields out of such a string and throw
 * InvalidConfigException on an unknown field name or value.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class OtpSettingsDecoderTest {
    @Test
    public void settingsComeFromTheLastDigits() throws Exception {
        // The four codes share their first seven digits, so the trailing digits alone select the
        // algorithm, PIN flag, code length and mode. Only the TOTP strings carry a TIMESTEP field.
        assertEquals("ALGO-TOTP:PIN-0:SHA-1:OTPLEN-8:MODE-1:ENC-3DES:PBKD-0:TIMESTEP-30:RC-OFF",
                new OtpSettingsDecoder("86753090604").decodeSettings());
        assertEquals("ALGO-HOTP:PIN-0:SHA-1:OTPLEN-6:MODE-1:ENC-3DES:PBKD-0:RC-OFF",
                new OtpSettingsDecoder("86753090109").decodeSettings());
        assertEquals("ALGO-TOTP:PIN-1:SHA-1:OTPLEN-10:MODE-1:ENC-3DES:PBKD-0:TIMESTEP-30:RC-OFF",
                new OtpSettingsDecoder("86753091700").decodeSettings());
        assertEquals("ALGO-TOTP:PIN-0:SHA-1:OTPLEN-8:MODE-3:ENC-3DES:PBKD-0:TIMESTEP-30:RC-OFF",
                new OtpSettingsDecoder("86753094602").decodeSettings());
    }

    @Test
    public void invalidCodesAreRefused() {
        // A code differing from a valid one only in its last digit, a non-digit, a short code and
        // null all throw ValidationException.
        assertThrows(ValidationException.class, () -> new OtpSettingsDecoder("86753090605"));
        assertThrows(ValidationException.class, () -> new OtpSettingsDecoder("8675309060A"));
        assertThrows(ValidationException.class, () -> new OtpSettingsDecoder("123"));
        assertThrows(ValidationException.class, () -> new OtpSettingsDecoder(null));
    }

    @Test
    public void settingsReadersCheckEachField() throws Exception {
        String totp = "ALGO-TOTP:PIN-1:SHA-1:OTPLEN-8:MODE-4:ENC-3DES:PBKD-1:TIMESTEP-30:RC-ON";
        assertEquals(true, OtpSettingsDecoder.isRcEnabled(totp));
        assertEquals(true, OtpSettingsDecoder.isPinEnabled(totp));
        assertEquals(1, OtpSettingsDecoder.parsePbkd(totp));
        assertEquals(3, OtpToken.detectType(totp));
        assertEquals(false, OtpSettingsDecoder.isRcEnabled("ALGO-HOTP:PIN-0:SHA-1:OTPLEN-6:MODE-1:ENC-3DES:PBKD-0"));
        assertThrows(InvalidConfigException.class, () -> OtpSettingsDecoder.isRcEnabled(totp.replace("RC-ON", "XX-ON")));
        assertThrows(InvalidConfigException.class, () -> OtpSettingsDecoder.parseAlgo("ALGO-XOTP:PIN-1:SHA-1:OTPLEN-8:MODE-4:ENC-3DES:PBKD-1"));
    }
}
