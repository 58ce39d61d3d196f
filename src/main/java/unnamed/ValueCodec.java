package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * How values are kept in preferences: Base64 of their UTF-8 bytes.
 */
public final class ValueCodec {
    private ValueCodec() {
    }

    public static String encode(String value) {
        return Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8));
    }

    public static String decode(String encoded) {
        return new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
    }
}
