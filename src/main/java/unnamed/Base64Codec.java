/*
 * Encodes and decodes with java.util.Base64's basic codec; decode throws IllegalArgumentException
 * on invalid input.
 */
package unnamed;

import java.util.Base64;

public final class Base64Codec {
    private Base64Codec() {
    }

    public static byte[] encode(byte[] data) {
        return Base64.getEncoder().encode(data);
    }

    public static byte[] decode(String data) {
        return Base64.getDecoder().decode(data);
    }
}
