package unnamed;

/** Receives sample chunks. */
public interface ChunkConsumer {
    void accept(SampleChunk chunk);
}
