package unnamed;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-based one-time passwords (RFC 4226).
 */
public final class HotpGenerator {
    private HotpGenerator() {
    }

    /**
     * The code for the moving factor, or null when the MAC cannot be computed. A truncation offset
     * outside the hash takes the dynamic offset; with a checksum a Luhn digit is appended.
     */
    public static String generate(byte[] secret, long movingFactor, int codeDigits, boolean addChecksum, int truncationOffset) {
        byte[] counter = new byte[8];
        for (int i = 7; i >= 0; i--, movingFactor >>>= 8) {
            counter[i] = (byte) movingFactor;
        }
        byte[] hash = hmac("HmacSHA1", secret, counter);
        if (hash == null) {
            return null;
        }
        int offset = truncationOffset >= 0 && truncationOffset < hash.length - 4 ? truncationOffset : -1;
        String code = truncate(hash, offset, codeDigits);
        return addChecksum ? code + luhnDigit(code) : code;
    }

    static byte[] hmac(String algorithm, byte[] key, byte[] message) {
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(key, "RAW"));
            return mac.doFinal(message);
        } catch (Exception e) {
            return null;
        }
    }

    /** The 31-bit value at the offset (dynamic when negative), as a code of the given digits. */
    static String truncate(byte[] hash, int offset, int digits) {
        if (offset < 0) {
            offset = hash[hash.length - 1] & 0xF;
        }
        long binary = ((hash[offset] & 0x7FL) << 24) | ((hash[offset + 1] & 0xFFL) << 16)
                | ((hash[offset + 2] & 0xFFL) << 8) | (hash[offset + 3] & 0xFFL);
        StringBuilder code = new StringBuilder(Long.toString(binary % (long) Math.pow(10, digits)));
        while (code.length() < digits) {
            code.insert(0, '0');
        }
        return code.toString();
    }

    private static int luhnDigit(String digits) {
        int sum = 0;
        for (int i = digits.length() - 1, doubled = 1; i >= 0; i--, doubled ^= 1) {
            int d = (digits.charAt(i) - '0') << doubled;
            sum += d > 9 ? d - 9 : d;
        }
        return (10 - sum % 10) % 10;
    }
}
