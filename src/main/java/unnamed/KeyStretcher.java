/*
 * Wraps a PBKDF2 generator that the constructor initialises with password, salt and iterations.
 */
package unnamed;

import org.spongycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.spongycastle.crypto.params.KeyParameter;

/**
 * Password-based key derivation (PBKDF2 with HMAC-SHA1) over raw password bytes.
 */
public class KeyStretcher {
    private final PKCS5S2ParametersGenerator generator = new PKCS5S2ParametersGenerator();

    public KeyStretcher(byte[] password, byte[] salt, int iterations) {
        generator.init(password, salt, iterations);
    }

    public byte[] derive(int length) {
        // The generator takes bits, so derive(32) asks for 256 bits and returns a 32-byte key.
        return ((KeyParameter) generator.generateDerivedParameters(length * 8)).getKey();
    }
}
