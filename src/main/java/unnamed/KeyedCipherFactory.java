/*
 * Binds KeyedCipher to DES: the key goes to the superclass, and each createCipher call builds a
 * new DesCipher for the given key and direction.
 */
package unnamed;

public final class KeyedCipherFactory extends KeyedCipher {
    
    public KeyedCipherFactory (byte[] key) throws java.security.InvalidKeyException {
        super(key);
    }
    
    @Override
    public CipherInstance createCipher (byte[] key, int direction) 
    		throws java.security.InvalidKeyException
    {
        return new DesCipher(key, direction);
    }
}
