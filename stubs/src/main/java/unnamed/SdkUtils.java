// Stand-in for the Upass vendor SDK's utilities (the vendor's engine is not served anywhere): the
// engine's version, challenge questions, and the HMAC-SHA256 codes the engine and sessions make.
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SdkUtils {
    public static String getVersion() {
        return "6.0-standin";
    }

    /** A challenge question for the data: eight digits of its SHA-256. */
    public static String genCQ(String data) {
        if (data == null || data.isEmpty()) {
            CryptoEngine.error(1001, "Invalid parameter", "genCQ: argument 1 is empty");
            return null;
        }
        return truncate(sha256(data.getBytes(StandardCharsets.UTF_8)), 8);
    }

    static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (GeneralSecurityException e) {
            throw new SdkException(e.getMessage());
        }
    }

    static byte[] hmac(byte[] key, String... parts) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            for (String part : parts) {
                mac.update(String.valueOf(part).getBytes(StandardCharsets.UTF_8));
                mac.update((byte) 0);
            }
            return mac.doFinal();
        } catch (GeneralSecurityException e) {
            throw new SdkException(e.getMessage());
        }
    }

    /** A time-based code: HMAC of the time step counter and the parts, truncated as in RFC 4226. */
    static String timeCode(byte[] key, long stepMillis, int digits, String... parts) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            mac.update(ByteBuffer.allocate(8).putLong(System.currentTimeMillis() / stepMillis).array());
            return truncate(mac.doFinal(hmac(key, parts)), digits);
        } catch (GeneralSecurityException e) {
            throw new SdkException(e.getMessage());
        }
    }

    static String truncate(byte[] hash, int digits) {
        int offset = hash[hash.length - 1] & 0xF;
        int binary = ((hash[offset] & 0x7F) << 24) | ((hash[offset + 1] & 0xFF) << 16)
                | ((hash[offset + 2] & 0xFF) << 8) | (hash[offset + 3] & 0xFF);
        return String.format("%0" + digits + "d", binary % (int) Math.pow(10, digits));
    }

    static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
