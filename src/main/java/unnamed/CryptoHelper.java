/*
 * Static helpers for symmetric key handling: deriving a key from a PIN and salt by repeated
 * SHA-256, adjusting key parity, wrapping and unwrapping keys as hex strings, computing
 * six-character key check values and producing HMAC one-time codes. Two cipher paths run through
 * the file: keys whose algorithm is "AES" go through aesCrypt with a zero IV, and other keys go
 * through cipherCrypt with the transformation from newCipherInstance. Algorithm and transformation
 * names are kept as masked byte tables in CryptoConstants and recovered with decodeString.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class CryptoHelper {
	/**
	 * Derives a parity-adjusted copy of the key, encrypts a zero-filled block with it (16 bytes on
	 * the AES path, 8 otherwise) and turns the first three output bytes into a six-digit decimal
	 * string.
	 */
	public static String keyCheckValue(SecretKey key)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		key = deriveKey(key.getEncoded());
		byte[] bs = new byte[8];
		if (isAesKey(key)) {
			DebugLogger.getInstance().log("---- generateKCV for AES");
			bs = new byte[16];
			newRandomBlock();
			bs = aesCrypt(bs, key, Cipher.ENCRYPT_MODE);
		} else {
			newRandomBlock();
			bs = cipherCrypt(bs, key, Cipher.ENCRYPT_MODE);
		}
		// Example: output bytes 0x01, 0x02, 0x03 give 0x010203 = 66051, which is padded below to
		// "066051"; the largest value, 0xFFFFFF = 16777215, has eight digits and is cut to
		// "167772".
		String str = Integer.toString(
				((bs[0] & 0xFF) << 16 | (bs[1] & 0xFF) << 8) | bs[2] & 0xFF);
		if (str.length() >= 6) {
			return str.substring(0, 6);
		}
		while (str.length() < 6)
			str = "0" + str;
		return str;
	}

	/**
	 * Copies the first len bytes, zero-padded if encoded is shorter, so the in-place masking in
	 * xorBytes never alters the constant table; the masked bytes are then read as US-ASCII.
	 */
	public static String decodeString(byte[] encoded, int mask, int len) {

		byte[] resultArr = Arrays.copyOf(encoded, len);

		xorBytes(resultArr, mask);

		return new String(resultArr, StandardCharsets.US_ASCII);
	}

	public static SecretKey unwrapKey(String wrappedStr,
									  SecretKey secretKey)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// A 64-character hex string, that is 32 bytes, is treated as AES-wrapped: the wrapping key
		// is cut to its first 24 bytes (fewer throws IllegalBlockSizeException), and the decrypted
		// bytes are likewise cut to a 24-byte AES key.
		if (wrappedStr.length() == 64) {
			secretKey = toAes192Key(secretKey.getEncoded());
			byte[] p = ByteUtils.hexToBytes(wrappedStr);
			newRandomBlock();
			byte[] r = aesCrypt(p, secretKey, Cipher.DECRYPT_MODE);
			return toAes192Key(r);
		}
		// Any other length is decrypted with the default cipher, and the plain bytes are rebuilt
		// through the factory into a key of the getKeyAlgorithm type.
		byte[] bytes = ByteUtils.hexToBytes(wrappedStr);
		newRandomBlock();
		byte[] result = cipherCrypt(bytes, secretKey, Cipher.DECRYPT_MODE);
		SecretKeySpec keySpec = new SecretKeySpec(result, getKeyAlgorithm());
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(getKeyAlgorithm());
		return keyFactory.generateSecret(keySpec);
	}

	/**
	 * Keeps at most the first 24 bytes, each with its parity made odd, and has the factory for
	 * getKeyAlgorithm build the key; bytes the factory rejects raise InvalidKeySpecException.
	 */
	public static SecretKey deriveKey(byte[] keyBytes) throws NoSuchAlgorithmException, InvalidKeySpecException {
		SecretKeySpec keySpec = new SecretKeySpec(adjustParity(keyBytes), getKeyAlgorithm());
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(getKeyAlgorithm());
		return keyFactory.generateSecret(keySpec);
	}

	/**
	 * Returns 16 bytes. Normally these are a 4-byte zero array and 12 seed bytes from the strong
	 * SecureRandom, passed to ByteUtils.concat; if no strong algorithm exists, the zero-filled
	 * 16-byte array is returned.
	 */
	public static byte[] newRandomBlock() {
		byte[] randomBlock = new byte[16];

		try {
			SecureRandom sr = SecureRandom.getInstanceStrong();
			byte[] seedBytes = sr.generateSeed(12);
			randomBlock = new byte[4];
			randomBlock = ByteUtils.concat(randomBlock, seedBytes);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return randomBlock;
	}

	/**
	 * Inverts every byte of the array in place and XORs it with the given value.
	 *
	 * @param bytes : byte array
	 * @param mask : value each inverted byte is XORed with
	 *
	 * @return the same array
	 */
	public static byte[] xorBytes(byte[] bytes, int mask) {
		// Only the low 8 bits of mask count because of the byte cast, so mask -86 acts as 0xAA.
		// For example, byte 0x41 becomes 0xBE after inversion and 0x14 after the XOR.
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] ^= -1;
			bytes[i] = (byte) (bytes[i] ^ mask);
		}
		return bytes;
	}

	public static byte[] aesCrypt(byte[] data, SecretKey key, int cryptMode)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		DebugLogger.getInstance().log("O--m aescrypt [%s], kcv:[%s] mode:[%s]",
				key.getAlgorithm(),
				keyCheckValue(key),
				cryptMode == Cipher.ENCRYPT_MODE ? "Encrypt" : "Decrypt");
		// The IV is 16 zero bytes, so the same key and data always give the same output, and
		// decryption needs no stored IV.
		byte[] iv = new byte[16];
		Cipher cipher = Cipher.getInstance(getCipherTransformation());
		IvParameterSpec spec = new IvParameterSpec(iv);
		cipher.init(cryptMode, key, spec);
		return cipher.doFinal(data);
	}

	/**
	 * Rejects inputs under 24 bytes and drops everything past byte 24, so a 32-byte input yields a
	 * key built from bytes 0 to 23.
	 */
	public static SecretKey toAes192Key(byte[] keyBytes) throws IllegalBlockSizeException {
		if (keyBytes.length < 24)
			throw new IllegalBlockSizeException("BlockSize must be 24-byte (192-bit). Input data size: " + keyBytes.length + " byte");
		byte[] secKeyOfBytes = Arrays.copyOfRange(keyBytes, 0, 24);
		return new SecretKeySpec(secKeyOfBytes, "AES");
	}

	public static byte[] cipherCrypt (final byte[] bytes, SecretKey secretKey,
									   final int cipherMode)
													throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// Builds a new cipher from the transformation in newCipherInstance on every call and
		// initialises it with the key alone, without parameters.
		Cipher cipher = newCipherInstance();
		cipher.init(cipherMode, secretKey);
		return cipher.doFinal(bytes);
	}

	/**
	 * Same transformation as aesCrypt, for callers that initialise the cipher themselves.
	 */
	public static Cipher newAesCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
		return Cipher.getInstance(getCipherTransformation());
	}

	/**
	 * Compares the exact algorithm name, so only keys reporting "AES" take the AES branches in
	 * keyCheckValue and wrapKey.
	 */
	public static boolean isAesKey(SecretKey key) {
		return key.getAlgorithm().equals("AES");
	}

	// Gives each of the first (at most 24) key bytes odd parity by flipping its lowest bit.
	public static byte[] adjustParity(final byte[] bytes) {
		int keyLen = bytes.length > 24 ? 24 : bytes.length;
		byte[] resultBytes = Arrays.copyOfRange(bytes, 0, keyLen);

		for (int i = 0; i < keyLen; i++) {
			int j = 0;
			for (int k = 0; k < 8; k++)
				j += (resultBytes[i] & 1 << k) > 0 ? 1 : 0;
			// Example: 0x03 has two set bits, an even count, so its low bit is cleared to give
			// 0x02; 0x07 has three set bits and is kept.
			if (j % 2 != 0)
				continue;
			if ((resultBytes[i] & 0x1) == 0) {
				resultBytes[i] = (byte) (resultBytes[i] | 0x1);
			} else {
				resultBytes[i] = (byte) (resultBytes[i] & 0xFFFFFFFE);
			}
		}
		return resultBytes;
	}

	/**
	 * Reads only the first three bytes of the table, masked with 5.
	 */
	public static String getKeyLabel() {
		return decodeString(CryptoConstants.keyLabelBytes, 5, 3);
	}

	public static SecretKey hashKeyDerivation(String pinString,
											  String saltStr)
			throws UnsupportedEncodingException,
			NoSuchAlgorithmException,
			InvalidKeySpecException {

		MessageDigest digest = MessageDigest.getInstance("SHA-256");

		// input key
		final String iKeyStr = KeyDerivationConstants.inputKey;

		// input value
		final String iValStr = KeyDerivationConstants.inputValue;

		final int iterationNum = KeyDerivationConstants.iterationCount;

		byte[] tmpBytes = null;

		int strLen = pinString.length();

		// Hashes the PIN, the salt and the two fixed constants in this order, then rehashes the
		// 32-byte digest iterationCount more times. Changing the order, the constants or the count
		// changes every derived key, so previously stored keys would no longer match.
		digest.update(pinString.getBytes("UTF-8"), 0, strLen);
		digest.update(saltStr.getBytes("UTF-8"), 0, saltStr.length());
		digest.update(iKeyStr.getBytes("UTF-8"), 0, iKeyStr.length());
		digest.update(iValStr.getBytes("UTF-8"), 0, iValStr.length());
		tmpBytes = digest.digest();
		digest.reset();

		for (int i = 0; i < iterationNum; i++) {
			digest.update(tmpBytes);
			tmpBytes = digest.digest();
			digest.reset();
		} // for
		// deriveKey keeps the first 24 of the 32 digest bytes, with parity adjusted.
		return deriveKey(tmpBytes);
	} //hashKeyDerivation

	/**
	 * Hex form of the key that hashKeyDerivation returns for the same PIN and salt.
	 */
	public static String deriveKeyString(String pinStr, String saltStr)
			throws UnsupportedEncodingException,
			NoSuchAlgorithmException, InvalidKeySpecException {
		return ByteUtils.bytesToHex(hashKeyDerivation(pinStr, saltStr).getEncoded());
	}

	public static Cipher newCipherInstance() throws NoSuchAlgorithmException, NoSuchPaddingException {
		// The transformation name is rebuilt from its masked table on every call, with mask -86
		// over 20 bytes.
		String cipherTransform = decodeString(CryptoConstants.defaultTransformationBytes, -86, 20);
		return Cipher.getInstance(cipherTransform);
	}

	public static String wrapKey(SecretKey secretKey, SecretKey wrappingKey)
			throws
			InvalidAlgorithmParameterException,
			InvalidKeyException,
			NoSuchAlgorithmException,
			InvalidKeySpecException,
			BadPaddingException,
			IllegalBlockSizeException,
			NoSuchPaddingException {
		byte[] ret = null;
		byte[] buffer = null;

		// Mirrors unwrapKey: an AES wrapping key encrypts through aesCrypt, any other key through
		// cipherCrypt, and the ciphertext comes back as hex.
		if (isAesKey(wrappingKey)) {
			DebugLogger.getInstance().log(
					"#AE2 encryptSharedSecretKey.encrypt-method: [%s]",
					wrappingKey.getAlgorithm());
			buffer = secretKey.getEncoded();
			newRandomBlock();
			ret = aesCrypt(buffer, wrappingKey, Cipher.ENCRYPT_MODE);
		} else {
			buffer = secretKey.getEncoded();
			newRandomBlock();
			ret = cipherCrypt(buffer, wrappingKey, Cipher.ENCRYPT_MODE);
		}
		return ByteUtils.bytesToHex(ret);
	}

	public static String getCipherTransformation() {
		return decodeString(CryptoConstants.aesTransformationBytes, 10, 20);
	}

	public static String getKeyAlgorithm() {
		return decodeString(CryptoConstants.keyAlgorithmBytes, 85, 6);
	}

	/**
	 * Creates a new default SecureRandom on each call, so no instance is shared between callers.
	 */
	public static SecureRandom newSecureRandom() {
		return new SecureRandom();
	}

	public static String generateOtp(final SecretKey secretKey,
									  final String string,
									  final int passwLen,
									  final String passwdType)
			throws InvalidKeyException, NoSuchAlgorithmException {
		// The message arrives as a hex string and is decoded to bytes before the MAC is computed.
		return truncatedHmacOtp(secretKey.getEncoded(),
				ByteUtils.hexToBytes(string), passwLen,
				passwdType);
	}

	/**
	 * Computes an HMAC over the message, applies dynamic truncation and
	 * returns the code zero-padded to passwLen digits.
	 *
	 * @param key raw MAC key
	 * @param message data to authenticate
	 * @param passwLen number of digits
	 * @param passwdType Mac algorithm name
	 */
	public static String truncatedHmacOtp(final byte[] key,
										   final byte[] message,
										   final int passwLen,
										   final String passwdType)
			throws NoSuchAlgorithmException, InvalidKeyException {
		Mac mac = Mac.getInstance(passwdType);
		SecretKeySpec keySpec = new SecretKeySpec(key, "RAW");
		mac.init(keySpec);

		byte[] macResult = mac.doFinal(message);
		// Dynamic truncation: the low nibble of the last MAC byte picks an offset from 0 to 15,
		// and the four bytes from there form a 31-bit value because the top bit is masked off. The
		// MAC must be at least 19 bytes long to allow offset 15.
		int offset = macResult[macResult.length - 1] & 0xf;
		int firstByte = (macResult[offset] & 0x7f) << 24;
		int secondByte = (macResult[offset + 1] & 0xff) << 16;
		int thirdByte = (macResult[offset + 2] & 0xff) << 8;
		int fourthByte = (macResult[offset + 3] & 0xff);
		int code = firstByte | secondByte | thirdByte | fourthByte;
		// Example: a last byte of 0x3B gives offset 11, and bytes 0x9C, 0x00, 0x01, 0x02 there
		// give 0x1C000102 = 469762306. That value is reduced by the otpModuli entry at index
		// passwLen, so passwLen must be a valid index.
		String retVal = Integer.toString(code % CryptoConstants.otpModuli[passwLen]);

		// Left-pads with zeros so the code has at least passwLen digits.
		while (retVal.length() < passwLen) {
			retVal = "0" + retVal;
		}
		return retVal;
	}

	public static String generateOtpSha256(SecretKey secretKey,
											String string,
											int passwLen)
			throws InvalidKeyException, NoSuchAlgorithmException {
		return generateOtp(secretKey, string, passwLen, "HmacSHA256");
	}

	/**
	 * Recomputes the check value and compares the strings exactly; a null kcvValue throws
	 * NullPointerException.
	 */
	public static boolean verifyKeyCheckValue(SecretKey secretKey,
											   String kcvValue)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		String value = keyCheckValue(secretKey);
		return kcvValue.equals(value);
	}
} /* unnamed.CryptoHelper */
