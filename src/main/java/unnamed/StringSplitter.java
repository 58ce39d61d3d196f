package unnamed;

import java.util.regex.Pattern;

public final class StringSplitter {
    private StringSplitter() {
    }

    /** Splits at each delimiter, keeping empty parts. */
    public static String[] split(String text, String delimiter) {
        return text.split(Pattern.quote(delimiter), -1);
    }

    /** The bytes as upper-case hex. */
    public static String encode(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return hex.toString().toUpperCase();
    }

    /** The value as hex digits, in ASCII bytes. */
    public static byte[] toBytes(long value) {
        return Long.toHexString(value).toUpperCase().getBytes();
    }
}
