/*
 * Checks the crypto helpers against known vectors: HMAC one-time passwords, single-DES blocks
 * through KeyedCipherFactory, and definite-length DER output. It also checks that the install id
 * is a creation timestamp.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.spongycastle.asn1.ASN1Integer;
import org.spongycastle.asn1.BERSequence;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class CryptoHelperTest {
    @Test
    public void hmacOtpFollowsRfc4226() throws Exception {
        byte[] key = "12345678901234567890".getBytes();
        // The 20-byte ASCII key with the counter given as 16 hex zeros and 6 digits yields 755224;
        // the second call uses counter 1 and 8 digits.
        assertEquals("755224", CryptoHelper.generateOtp(new SecretKeySpec(key, "RAW"), "0000000000000000", 6, "HmacSHA1"));
        assertEquals("94287082", CryptoHelper.truncatedHmacOtp(key, ByteUtils.hexToBytes("0000000000000001"), 8, "HmacSHA1"));
    }

    @Test
    public void installIdIsMadeFromTheTimeOfCreation() {
        long before = System.currentTimeMillis();
        // The id parses as a millisecond time, so it must lie between the clock readings taken
        // before and after it was created.
        long id = Long.parseLong(InstallIdManager.getOrCreateInstallId(RuntimeEnvironment.getApplication()));
        assertTrue(id >= before && id <= System.currentTimeMillis());
    }

    @Test
    public void keyedCipherFactoryMakesSingleDesStages() throws Exception {
        byte[] key = ByteUtils.hexToBytes("133457799BBCDFF1");
        KeyedCipherFactory factory = new KeyedCipherFactory(key);
        byte[] out = new byte[8];
        // Encrypting 0123456789ABCDEF under key 133457799BBCDFF1 gives 85E813540F0AB405, and
        // decrypting that in the same buffer restores the plaintext.
        factory.createCipher(key, Cipher.ENCRYPT_MODE).processBlock(ByteUtils.hexToBytes("0123456789ABCDEF"), 0, out, 0);
        assertEquals("85E813540F0AB405", ByteUtils.bytesToHex(out));
        factory.createCipher(key, Cipher.DECRYPT_MODE).processBlock(out, 0, out, 0);
        assertEquals("0123456789ABCDEF", ByteUtils.bytesToHex(out));
        // A 4-byte key is too short for DES and is refused when the cipher stage is made.
        assertThrows(InvalidKeyException.class, () -> factory.createCipher(new byte[4], Cipher.ENCRYPT_MODE));
    }

    @Test
    public void derWriterWritesDefiniteLengthEncodings() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DerOutputStreamWriter writer = new DerOutputStreamWriter(out);
        // The BER sequence comes out in definite-length form: 30 03 marks a sequence of 3 bytes,
        // and it holds 02 01 01, an integer of length 1 with value 1.
        writer.asSequenceStream().writeObject(new BERSequence(new ASN1Integer(1)));
        assertArrayEquals(ByteUtils.hexToBytes("3003020101"), out.toByteArray());
        // Writing null is reported as an IOException rather than ignored.
        assertThrows(IOException.class, () -> writer.writeObject(null));
    }
}
