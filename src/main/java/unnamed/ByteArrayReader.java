package unnamed;

import java.security.SecureRandom;

/**
 * A source of bytes: the given ones in order, or random ones when none are given.
 */
public class ByteArrayReader {
    private final byte[] source;

    public ByteArrayReader() {
        this(null);
    }

    public ByteArrayReader(byte[] source) {
        this.source = source;
    }

    public void nextBytes(byte[] out) {
        new SecureRandom().nextBytes(out);
    }

    /** Fills out from the start of the source; bytes past its end stay zero. */
    public void readFully(byte[] out) {
        System.arraycopy(source, 0, out, 0, Math.min(source.length, out.length));
    }
}
