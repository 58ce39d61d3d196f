package unnamed;

/** A chunk of metadata read out of a stream: its first length bytes count. */
public final class ByteChunk {
    public final byte[] data;
    public final int length;

    public ByteChunk(byte[] data, int length) {
        this.data = data;
        this.length = length;
    }
}
