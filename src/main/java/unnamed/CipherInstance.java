package unnamed;

/**
 * A block cipher set up for one key and direction.
 */
public interface CipherInstance {
    void processBlock(byte[] in, int inOff, byte[] out, int outOff);
}
