/*
 * Encodes bytes five bits at a time into the alphabet, without padding. One byte 0xFF gives "7"
 * from its top five bits, then "4" from its last three bits shifted left by two, so the result is
 * "74".
 */
package unnamed;

/**
 * Base32 of RFC 4648, without padding.
 */
public final class Base32Encoder {
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    private Base32Encoder() {
    }

    public static String encode(byte[] data) {
        // ceil(8n/5) characters, the exact output length.
        StringBuilder out = new StringBuilder((data.length * 8 + 4) / 5);
        int buffer = 0;
        int bits = 0;
        for (byte b : data) {
            buffer = (buffer << 8) | (b & 0xFF);
            bits += 8;
            while (bits >= 5) {
                out.append(ALPHABET.charAt((buffer >> (bits - 5)) & 31));
                bits -= 5;
            }
        }
        if (bits > 0) {
            out.append(ALPHABET.charAt((buffer << (5 - bits)) & 31));
        }
        return out.toString();
    }
}
