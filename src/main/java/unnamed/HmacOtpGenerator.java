package unnamed;

/**
 * Time-based one-time passwords (RFC 6238): HMAC over the time step counter.
 */
public final class HmacOtpGenerator {
    private HmacOtpGenerator() {
    }

    /**
     * @param keyHex  the key, in hex
     * @param timeHex the time step counter, in hex
     * @param digits  the code length
     * @param crypto  the MAC algorithm, e.g. HmacSHA1
     * @return the code, or null when the MAC cannot be computed
     */
    public static String generate(String keyHex, String timeHex, String digits, String crypto) {
        byte[] hash = HotpGenerator.hmac(crypto, ByteUtils.hexToBytes(keyHex), ByteUtils.hexToBytes(leftPad(timeHex, 16)));
        return hash == null ? null : HotpGenerator.truncate(hash, -1, Integer.parseInt(digits));
    }

    static String leftPad(String hex, int length) {
        StringBuilder padded = new StringBuilder(hex);
        while (padded.length() < length) {
            padded.insert(0, '0');
        }
        return padded.toString();
    }
}
