/*
 * Holds one padded des-ede3-cbc cipher with its parameters. initCipher must succeed before
 * encryptUpdate or decryptAndVerify is called. Each of those runs a full pass and leaves the
 * output for getResult.
 */
package unnamed;

import org.spongycastle.crypto.CipherParameters;
import org.spongycastle.crypto.InvalidCipherTextException;
import org.spongycastle.crypto.engines.DESedeEngine;
import org.spongycastle.crypto.modes.CBCBlockCipher;
import org.spongycastle.crypto.paddings.PaddedBufferedBlockCipher;

import java.util.Arrays;

/**
 * Padded block encryption for the cipher named by its object identifier; only des-ede3-cbc is known.
 */
public class CipherHelper {
    private static final String DES_EDE3_CBC = "1.2.840.113549.3.7";

    private PaddedBufferedBlockCipher cipher;
    private CipherParameters parameters;
    private byte[] result;

    public boolean initCipher(String oid, CipherParameters parameters) {
        // Any other identifier returns false and leaves the earlier cipher and parameters in
        // place.
        if (!DES_EDE3_CBC.equals(oid)) {
            return false;
        }
        this.cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new DESedeEngine()));
        this.parameters = parameters;
        return true;
    }

    public boolean encryptUpdate(byte[] input, int offset, int length) {
        return process(true, input, offset, length);
    }

    /** Decrypts; false when the padding does not check out. */
    public boolean decryptAndVerify(byte[] input, int offset, int length) {
        return process(false, input, offset, length);
    }

    public byte[] getResult() {
        return result;
    }

    private boolean process(boolean encrypt, byte[] input, int offset, int length) {
        // Initialising again on every call makes each call a one-shot operation with the same
        // parameters, with no state carried over from the last call.
        cipher.init(encrypt, parameters);
        // getOutputSize allows for padding; encrypting 13 bytes with the 8-byte DESede block gives
        // 16.
        byte[] out = new byte[cipher.getOutputSize(length)];
        int written = cipher.processBytes(input, offset, length, out, 0);
        try {
            // doFinal adds padding when encrypting and strips it when decrypting. Bad padding
            // throws, the method returns false, and result keeps its earlier value.
            written += cipher.doFinal(out, written);
        } catch (InvalidCipherTextException e) {
            return false;
        }
        // Trims the buffer to the bytes actually written, for example 13 after stripping 3 pad
        // bytes from a 16-byte input.
        result = Arrays.copyOf(out, written);
        return true;
    }
}
