/*
 * Wraps a JCA single-DES cipher with no padding and no chaining behind CipherInstance, so each
 * processBlock call transforms one 8-byte block on its own, with the key and direction fixed at
 * construction.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Single DES on 8-byte blocks; direction is Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE.
 */
public class DesCipher implements CipherInstance {
    private final Cipher cipher;

    public DesCipher(byte[] key, int direction) throws InvalidKeyException {
        try {
            cipher = Cipher.getInstance("DES/ECB/NoPadding");
            cipher.init(direction, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
        } catch (GeneralSecurityException e) {
            throw new InvalidKeyException(e.getMessage(), e);
        }
    }

    @Override
    public void processBlock(byte[] in, int inOff, byte[] out, int outOff) {
        try {
            // Reads 8 bytes at inOff; a short output buffer at outOff raises a
            // GeneralSecurityException, which surfaces here as IllegalStateException.
            cipher.doFinal(in, inOff, 8, out, outOff);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
