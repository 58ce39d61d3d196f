// Stand-in for the Upass vendor SDK's session crypto (the vendor's engine is not served anywhere).
// A session has a fresh random secret; a pre-key is derived from it and the caller's inputs, the
// session TOTP from the pre-key, and the bundle key from both: encryptData and getEncryptedId seal
// with AES-GCM under the bundle key (Base64 of IV and ciphertext).
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SessionCrypto {
    private int digits = 6;
    private String sessionId;
    private byte[] secret;
    private byte[] preKey;

    /** The session's code length. */
    public void setType(int type) {
        digits = type;
    }

    public void initSession(String id) {
        if (id == null || id.isEmpty()) {
            throw new SdkException("Session id is empty");
        }
        sessionId = id;
        secret = new byte[32];
        new SecureRandom().nextBytes(secret);
        preKey = null;
    }

    public String generatePreKey(String input) {
        return preKey(input);
    }

    public String generateQbPreKey(String input, String qbInput) {
        return preKey(input, qbInput);
    }

    public String generateTotp(String a1, String a2) {
        return SdkUtils.timeCode(requirePreKey(), 30000, digits, a1, a2);
    }

    public String generateQbTotp(String a1, String a2, String a3) {
        return SdkUtils.timeCode(requirePreKey(), 30000, digits, a1, a2, a3);
    }

    /** Hex of the AES key that this session's data is sealed with. */
    public String getBundleKey() {
        return SdkUtils.hex(bundleKey());
    }

    public String getEncryptedId() {
        return encryptData(sessionId);
    }

    public String encryptData(String data) {
        try {
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(bundleKey(), "AES"), new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new SdkException(e.getMessage());
        }
    }

    private String preKey(String... inputs) {
        if (secret == null) {
            throw new SdkException("Session not initialized");
        }
        preKey = SdkUtils.hmac(secret, inputs);
        return SdkUtils.hex(preKey);
    }

    private byte[] requirePreKey() {
        if (preKey == null) {
            throw new SdkException("No session pre-key");
        }
        return preKey;
    }

    private byte[] bundleKey() {
        return SdkUtils.hmac(secret, "BUNDLE", SdkUtils.hex(requirePreKey()));
    }
}
