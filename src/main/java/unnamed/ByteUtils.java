/*
 * Static helpers that convert between hex strings and bytes, and join two arrays.
 */
package unnamed;

public final class ByteUtils {
    private ByteUtils() {
    }

    public static byte[] hexToBytes(String hex) {
        // Two hex digits make each byte, so "0aff" gives {0x0a, (byte) 0xff}. An odd trailing
        // digit is left out, and a non-hex pair throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String bytesToHex(byte[] bytes) {
        return StringSplitter.encode(bytes);
    }

    public static byte[] concat(byte[] first, byte[] second) {
        // The result holds first's bytes, then second's.
        byte[] both = new byte[first.length + second.length];
        System.arraycopy(first, 0, both, 0, first.length);
        System.arraycopy(second, 0, both, first.length, second.length);
        return both;
    }
}
