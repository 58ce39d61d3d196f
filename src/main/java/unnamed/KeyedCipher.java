package unnamed;

import java.security.InvalidKeyException;

/**
 * A block cipher keyed once; subclasses make the cipher instance for a key and direction.
 */
public abstract class KeyedCipher {
    protected final byte[] key;

    protected KeyedCipher(byte[] key) throws InvalidKeyException {
        this.key = key;
    }

    public abstract CipherInstance createCipher(byte[] key, int direction) throws InvalidKeyException;
}
