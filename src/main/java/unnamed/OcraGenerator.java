/*
 * Appends the suite, a zero byte and each listed data input to one message, HMACs it with the hex
 * key and truncates the MAC with a dynamic offset to the suite's digit count.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;

/**
 * OATH challenge-response codes (RFC 6287). The suite, e.g. "OCRA-1:HOTP-SHA1-8:C-QA08-T30S",
 * names the MAC, the code length and the data in the message: counter (C), question (Q, in the
 * format A alphanumeric, N numeric or H hex), password hash (P), session (S) and time (T).
 * Counter, password, session and time are given in hex.
 */
public final class OcraGenerator {
    private OcraGenerator() {
    }

    public static String generate(String ocraSuite, String key, String counter, String question,
                                  String password, String sessionInformation, String timeStamp) {
        // For "OCRA-1:HOTP-SHA1-8:C-QA08-T30S" this gives hash SHA1, digits 8 and data inputs
        // "C-QA08-T30S"; letters other than C, Q, P, S and T are skipped.
        String[] parts = ocraSuite.split(":");
        String[] function = parts[1].split("-");
        String hash = function[1].toUpperCase();
        int digits = Integer.parseInt(function[2]);
        String dataInput = parts[2].toUpperCase();

        ByteArrayOutputStream message = new ByteArrayOutputStream();
        byte[] suiteBytes = ocraSuite.getBytes();
        message.write(suiteBytes, 0, suiteBytes.length);
        message.write(0);
        for (String input : dataInput.split("-")) {
            char kind = input.charAt(0);
            if (kind == 'C') {
                // Padded to 16 hex characters, 8 bytes; a longer string is written whole.
                write(message, HmacOtpGenerator.leftPad(counter, 16));
            } else if (kind == 'Q') {
                // Only the format letter after Q is read, not the length digits; the question
                // fills a 128-byte field, zero-padded on the right, and a longer one makes
                // arraycopy throw.
                byte[] q = questionBytes(input.charAt(1), question);
                byte[] padded = new byte[128];
                System.arraycopy(q, 0, padded, 0, q.length);
                message.write(padded, 0, padded.length);
            } else if (kind == 'P') {
                // Hash length in bytes by the input's suffix, 20 otherwise; the hex is padded to
                // twice that.
                int length = input.endsWith("SHA256") ? 32 : input.endsWith("SHA512") ? 64 : 20;
                write(message, HmacOtpGenerator.leftPad(password, length * 2));
            } else if (kind == 'S') {
                // "S064" gives 64 bytes, 128 hex characters; a bare S also means 64.
                int length = input.length() > 1 ? Integer.parseInt(input.substring(1)) : 64;
                write(message, HmacOtpGenerator.leftPad(sessionInformation, length * 2));
            } else if (kind == 'T') {
                // The step in the suite is not read; the caller's timeStamp is used as given.
                write(message, HmacOtpGenerator.leftPad(timeStamp, 16));
            }
        }
        byte[] mac = HotpGenerator.hmac("Hmac" + hash, ByteUtils.hexToBytes(key), message.toByteArray());
        return mac == null ? null : HotpGenerator.truncate(mac, -1, digits);
    }

    private static byte[] questionBytes(char format, String question) {
        if (format == 'N') {
            String hex = new BigInteger(question).toString(16);
            // Odd-length hex gets a 0 appended on the right, so "10" becomes "a", then "a0", one
            // byte 0xA0.
            return ByteUtils.hexToBytes(hex.length() % 2 == 0 ? hex : hex + "0");
        }
        // Any other format letter takes the question's bytes in the platform default charset.
        return format == 'H' ? ByteUtils.hexToBytes(question) : question.getBytes();
    }

    private static void write(ByteArrayOutputStream message, String hex) {
        byte[] bytes = ByteUtils.hexToBytes(hex);
        message.write(bytes, 0, bytes.length);
    }
}
