/*
 * Holds a one-time-password token's seed and settings, produces HOTP, TOTP and OCRA codes from
 * them, and saves or restores the token as a byte blob protected with 3DES. Codes come from
 * generateCode (event or time mode) and generateForQuestions (OCRA with question input), which
 * read seed, digits, hashBits, timeStep, clockOffset and counter; the event-based paths advance
 * counter after each code. serialize writes either a legacy or a versioned field layout with
 * DataOutputStream.writeUTF, and restoreState reads those layouts back and recovers the seed with
 * a key stretched from the PIN and the pinCode field. The static fields are shared by all
 * instances: restoreState sets newFormat for serialize, the constructor sets sessionFlag for
 * parseConfig, and KeyDerivationConfig.iterations is changed before each key stretch and reset to
 * 5000 after it.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.Date;
import java.util.TimeZone;

import org.spongycastle.crypto.engines.DESedeEngine;
import org.spongycastle.crypto.params.DESedeParameters;
import org.spongycastle.crypto.params.ParametersWithIV;
import org.spongycastle.jcajce.provider.digest.SHA1;

public class OtpToken {
	/**
	 * Secret handed to the code generators; the paths here give it 20, 24 or 32 bytes.
	 */
	public byte[] seed;
	/**
	 * In the legacy layout this is the stored encrypted blob, written back unchanged while
	 * keyPending is 1; in the versioned layout restoreState fills it with the encrypted PIN
	 * instead.
	 */
	public byte[] encryptedSeed;
	/**
	 * Seed encrypted block by block with the PIN-derived 3DES key; serialize only recomputes it
	 * while it is null, so clearKey forces a fresh encryption.
	 */
	public byte[] derivedKey;
	/**
	 * SHA-1 of the PIN, kept only when storageMode is 0 and compared in restoreState to reject a
	 * wrong PIN before any decryption.
	 */
	public byte[] hashBytes;
	/**
	 * Full 24- or 32-byte decryption result from restoreState; serialize encrypts this in
	 * preference to seed, so a 20-byte seed keeps its original 4 trailing pad bytes.
	 */
	public byte[] cipherKey;
	/**
	 * HOTP/OCRA moving factor, incremented after each successful event-based code.
	 */
	public long counter;
	public long lastTime;
	public long creationTime;
	/**
	 * Milliseconds subtracted from the clock before the TOTP step division; the constructor also
	 * uses it as the starting counter.
	 */
	public long clockOffset;
	public int timeStep;
	/**
	 * Appended to "HmacSHA" for TOTP, so 1 gives "HmacSHA1" and 256 gives "HmacSHA256".
	 */
	public int hashBits;
	public int digits;
	/**
	 * 0 selects event-based codes and 1 time-based codes; any other value makes generateCode and
	 * generateForQuestions throw.
	 */
	public int tokenMode;
	/**
	 * Passed to HotpGenerator together with withChecksum; being static, every constructor call
	 * resets both for all instances.
	 */
	public static int defaultDigits = 16;
	/**
	 * Set by restoreState and read by serialize to choose the output layout, so it reflects the
	 * most recently restored token.
	 */
	public static boolean newFormat = false;
	public static boolean withChecksum = false;
	public static boolean sessionFlag;
	/**
	 * Set to 1 only when a legacy blob fails verification under the legacy storage mode; serialize
	 * then writes the stored blobs back instead of re-encrypting.
	 */
	public int keyPending = 0;
	/**
	 * Hex settings string given to parseConfig, which derives pinFlag, tokenType, extraFlag,
	 * storageMode and timeWindow from it.
	 */
	public String serial;
	public String serialNumber;
	public String serialPrefix;
	/**
	 * Activation code; a 16-character value gets a check digit appended, and the first digit of
	 * the result picks the key-stretching iteration count.
	 */
	public String pinCode;
	public String extraData;
	public int timeWindow;
	public int pinFlag;
	public int tokenType;
	public int storageMode;
	public int extraFlag;

	/**
	 * Leaves every instance field at its default and only resets the shared statics, so
	 * restoreState is expected to fill the token afterwards.
	 */
	public OtpToken() {
		defaultDigits = 16;
		withChecksum = false;
		keyPending = 0;
		derivedKey = null;
	}

	/**
	 * Builds a new token: it computes a serial suffix from the seed, restores the full seed and
	 * mode, then decodes the settings. The seed must hold at least 20 bytes or the copy below
	 * throws.
	 */
	public OtpToken(int tokenMode, byte[] seed, int digits, int hashBits, String serial, String pinCode, String serialPrefix, long clockOffset, int timeStep, String extraData, boolean session) throws CryptoException, InvalidConfigException {
		this.creationTime = new Date().getTime();
		this.seed = seed;
		this.digits = digits;
		this.hashBits = hashBits;
		this.pinCode = pinCode;
		this.serialPrefix = serialPrefix;
		this.clockOffset = clockOffset;
		this.counter = clockOffset;
		this.timeStep = timeStep;
		this.extraData = extraData;
		this.keyPending = 0;
		this.derivedKey = null;
		// Mode is forced to 0 so that generateCode below takes the HOTP path for the suffix; the
		// requested mode is set only afterwards.
		this.tokenMode = 0;
		sessionFlag = session;
		final byte[] tempSeedStore = new byte[this.seed.length];
		System.arraycopy(this.seed, 0, tempSeedStore, 0, this.seed.length);
		// the serial suffix is taken from an event code computed on the first 20 seed bytes
		final byte[] quickTokenSeed = new byte[20];
		System.arraycopy(this.seed, 0, quickTokenSeed, 0, 20);
		this.seed = new byte[20];
		System.arraycopy(quickTokenSeed, 0, this.seed, 0, this.seed.length);
		// Because mode is 0 here, this call advances counter, so a new token starts at clockOffset
		// + 1.
		String producedString = this.generateCode();
		producedString = producedString.substring(0, 2);
		this.serialNumber = serialPrefix + producedString;
		this.serialNumber = this.serialNumber.toUpperCase();
		this.tokenMode = tokenMode;
		this.seed = new byte[tempSeedStore.length];
		System.arraycopy(tempSeedStore, 0, this.seed, 0, tempSeedStore.length);
		// Runs after sessionFlag is set above, since parseConfig reads it to decide pinFlag.
		this.parseConfig(serial);
		this.cipherKey = null;
	}

	/**
	 * Maps the two decoder flags to a type: even and not above two gives 1, odd and above two
	 * gives 2, even and above two gives 3; every other case, including a decoder exception, gives
	 * 0.
	 */
	public static int detectType(final String settings) {
		try {
			if (OtpSettingsDecoder.isModeEven(settings) && !OtpSettingsDecoder.isModeAboveTwo(settings)) {
				return 1;
			}
			if (OtpSettingsDecoder.isModeEven(settings) && OtpSettingsDecoder.isModeAboveTwo(settings)) {
				return 3;
			}
			if (!OtpSettingsDecoder.isModeEven(settings) && OtpSettingsDecoder.isModeAboveTwo(settings)) {
				return 2;
			}
		} catch (final InvalidConfigException ex) {}
		return 0;
	}

	/**
	 * Left-pads only single-character results, so 7 gives "07", 12 stays "12" and 100 stays "100".
	 */
	public static String padToTwoDigits(final int num) {
		final String numPartition = String.valueOf(num);
		if (numPartition.length() == 1) {
			return "0" + num;
		}
		return numPartition;
	}

	/**
	 * Same reference (including both null) counts as equal; one null or differing lengths count as
	 * unequal.
	 */
	public static boolean bytesEqual(final byte[] array1, final byte[] array2) {
		if (array1 == array2) {
			return true;
		}
		if (array1 == null || array2 == null || array2.length != array1.length) {
			return false;
		}
		for (int i = 0; i < array1.length; ++i) {
			if (array1[i] != array2[i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Takes the 11 characters at indexes 4 to 14 and appends a weighted check digit: odd positions
	 * count triple, even positions single. For "0000123456789012" the slice is "12345678901", odd
	 * sum 26*3=78 plus even sum 20 is 98, so the digit is 10-8=2 and the result is "123456789012".
	 * Non-digits in the slice throw NumberFormatException.
	 */
	public static String appendChecksum(final String code) {
		final String cpyStr = code.substring(4, 15);
		int ultValOdd = 0;
		int ultValEven = 0;
		for (int i = 1; i <= cpyStr.length(); ++i) {
			if (i % 2 == 0) {
				ultValEven += Integer.parseInt(String.valueOf(cpyStr.charAt(i - 1)));
			} else {
				ultValOdd += Integer.parseInt(String.valueOf(cpyStr.charAt(i - 1)));
			}
		}
		ultValOdd *= 3;
		int ultVal = (ultValEven + ultValOdd) % 10;
		if (ultVal != 0) {
			ultVal = 10 - ultVal;
		}
		return cpyStr + ultVal;
	}

	public int getTokenMode() {
		return this.tokenMode;
	}

	/**
	 * Rebuilds the token from a serialize blob, using the pinCode argument as the PIN and userIn
	 * as settings for the storage mode. Returns 0 on success, 1 when the PIN hash or decryption
	 * check fails, and -1 when userIn cannot be decoded or the cipher cannot be set up; malformed
	 * fields surface as IOException.
	 */
	public int restoreState(final byte[] external, final String pinCode, final String userIn) throws IOException {
		int userInV = 0;
		try {
			userInV = OtpSettingsDecoder.parsePbkd(userIn);
		} catch (final InvalidConfigException ex2) {
			return -1;
		}
		boolean actOldV = false;
		// A storage mode of 1 allows a legacy blob that fails verification to be kept as pending
		// instead of rejected.
		if (1 == userInV) {
			actOldV = true;
		}
		final ByteArrayInputStream bais = new ByteArrayInputStream(external);
		final DataInputStream dis = new DataInputStream(bais);
		CipherHelper ch = null;
		byte[] decKey = null;
		try {
			this.extraData = dis.readUTF();
			// the new format starts with a dotted version string, the old one with the creation time
			if (this.extraData.indexOf(".") == -1) {
				// Legacy layout: the first field already read is the creation time, followed by 14
				// more fields in the order serialize writes them.
				OtpToken.newFormat = false;
				this.creationTime = Long.parseLong(this.extraData);
				this.lastTime = Long.parseLong(dis.readUTF());
				this.tokenMode = Integer.parseInt(dis.readUTF());
				this.hashBits = Integer.parseInt(dis.readUTF());
				this.digits = Integer.parseInt(dis.readUTF());
				this.timeStep = Integer.parseInt(dis.readUTF());
				this.clockOffset = Long.parseLong(dis.readUTF());
				this.counter = Long.parseLong(dis.readUTF());
				this.serial = dis.readUTF();
				this.pinCode = dis.readUTF();
				this.serialNumber = dis.readUTF();
				this.serialPrefix = dis.readUTF();
				decKey = Base64Codec.decode(dis.readUTF());
				this.encryptedSeed = Base64Codec.decode(dis.readUTF());
				this.extraData = dis.readUTF();
				this.parseConfig(this.serial);
			} else {
				// Versioned layout: the version string is skipped, and the optional fields exist
				// only when pinFlag is 1 or storageMode is 0, mirroring serialize.
				OtpToken.newFormat = true;
				this.creationTime = Long.parseLong(dis.readUTF());
				this.lastTime = Long.parseLong(dis.readUTF());
				this.tokenMode = Integer.parseInt(dis.readUTF());
				this.hashBits = Integer.parseInt(dis.readUTF());
				this.digits = Integer.parseInt(dis.readUTF());
				this.timeStep = Integer.parseInt(dis.readUTF());
				this.clockOffset = Long.parseLong(dis.readUTF());
				this.counter = Long.parseLong(dis.readUTF());
				this.pinCode = dis.readUTF();
				this.timeWindow = Integer.parseInt(dis.readUTF());
				this.pinFlag = Integer.parseInt(dis.readUTF());
				if (this.pinFlag == 1) {
					this.serialNumber = dis.readUTF();
				}
				decKey = Base64Codec.decode(dis.readUTF());
				// A copy is kept so serialize can write the same encrypted seed back without the
				// PIN being re-derived.
				this.derivedKey = new byte[decKey.length];
				System.arraycopy(decKey, 0, this.derivedKey, 0, decKey.length);
				this.storageMode = Integer.parseInt(dis.readUTF());
				if (this.storageMode == 0) {
					this.encryptedSeed = Base64Codec.decode(dis.readUTF());
					this.hashBytes = Base64Codec.decode(dis.readUTF());
				}
				this.tokenType = Integer.parseInt(dis.readUTF());
				this.extraFlag = Integer.parseInt(dis.readUTF());
			}
			dis.close();
			KeyStretcher ks;
			if (OtpToken.newFormat) {
				if (this.storageMode == 0) {
					final SHA1.Digest sh = new SHA1.Digest();
					// The argument, not the pinCode field, is the PIN being checked; the field is
					// the activation code used as salt below.
					final byte[] pinBytes = pinCode.getBytes();
					sh.update(pinBytes, 0, pinBytes.length);
					final byte[] tempHash = sh.digest();
					final boolean matchHash = bytesEqual(tempHash, this.hashBytes);
					System.out.println(">> track 1");
					if (!matchHash) {
						// Wrong PIN: returns before any key stretching or decryption happens.
						return 1;
					}
				}
				String realPinCalculator = this.pinCode;
				if (this.pinCode.length() == 16) {
					realPinCalculator = appendChecksum(this.pinCode);
				}
				// the first digit selects the key stretching iteration count
				int iterCode = Integer.parseInt(realPinCalculator.substring(0, 1));
				if (iterCode < 0 || iterCode > 3) {
					iterCode = 0;
				}
				if (iterCode == 0) {
					KeyDerivationConfig.iterations = 1000;
				} else if (iterCode == 1) {
					KeyDerivationConfig.iterations = 500;
				} else if (iterCode == 2) {
					KeyDerivationConfig.iterations = 50;
				} else if (iterCode == 3) {
					KeyDerivationConfig.iterations = 10000;
				}
				ks = new KeyStretcher(pinCode.getBytes(), realPinCalculator.getBytes(), KeyDerivationConfig.iterations);
				// Resets the shared iteration count so later stretches elsewhere do not inherit
				// the value chosen here.
				KeyDerivationConfig.iterations = 5000;
			} else {
				final String ocraPinCode = this.getPinCode();
				ks = new KeyStretcher(pinCode.getBytes(), ocraPinCode.getBytes(), 50);
			}
			final byte[] derKey = ks.derive(24);
			final byte[] keyBytes = new byte[24];
			System.arraycopy(derKey, 0, keyBytes, 0, 24);
			final byte[] iv = new byte[8];
			// The IV is the first 8 bytes of the key itself; it is used only on the legacy path.
			System.arraycopy(keyBytes, 0, iv, 0, 8);
			final DESedeParameters deskParams = new DESedeParameters(keyBytes);
			if (OtpToken.newFormat) {
				// Only 24- and 32-byte encrypted seeds are handled; any other length leaves seed
				// unchanged.
				if (this.derivedKey.length == 24) {
					final DESedeEngine triDes = new DESedeEngine();
					triDes.init(false, deskParams);
					final byte[] decBytes = new byte[24];
					final byte[] tdesOut = new byte[8];
					// Each 8-byte block is decrypted on its own with no chaining, matching how
					// serialize encrypted it; the first 20 of the 24 bytes become the seed.
					for (int count = 0; 3 > count; ++count) {
						triDes.processBlock(decKey, count * 8, tdesOut, 0);
						System.arraycopy(tdesOut, 0, decBytes, count * 8, 8);
					}
					this.cipherKey = new byte[24];
					System.arraycopy(decBytes, 0, this.cipherKey, 0, this.cipherKey.length);
					decKey = new byte[20];
					System.arraycopy(decBytes, 0, decKey, 0, decKey.length);
					this.seed = new byte[20];
					System.arraycopy(decKey, 0, this.seed, 0, this.seed.length);
				} else if (this.derivedKey.length == 32) {
					final DESedeEngine triDes = new DESedeEngine();
					triDes.init(false, deskParams);
					final byte[] decBytes = new byte[32];
					final byte[] tdesOut = new byte[8];
					// A 32-byte seed takes four blocks and is used in full.
					for (int count = 0; 4 > count; ++count) {
						triDes.processBlock(decKey, count * 8, tdesOut, 0);
						System.arraycopy(tdesOut, 0, decBytes, count * 8, 8);
					}
					this.cipherKey = new byte[32];
					System.arraycopy(decBytes, 0, this.cipherKey, 0, this.cipherKey.length);
					final byte[] qtKey = new byte[32];
					System.arraycopy(decBytes, 0, qtKey, 0, qtKey.length);
					this.seed = new byte[32];
					System.arraycopy(qtKey, 0, this.seed, 0, this.seed.length);
				}
			} else {
				final ParametersWithIV cipParams = new ParametersWithIV(deskParams, iv);
				ch = new CipherHelper();
				// A false return from the cipher setup is reported as -1, distinct from a wrong
				// PIN.
				if (!ch.initCipher("1.2.840.113549.3.7", cipParams)) {
					return -1;
				}
				boolean verified;
				try {
					// An exception during decryption is treated like a failed check and returns 1.
					verified = ch.decryptAndVerify(decKey, 0, decKey.length);
				} catch (final Exception exp) {
					return 1;
				}
				if (actOldV && !verified) {
					// The stored blob is kept for serialize, while seed gets 24 placeholder bytes
					// filled by ByteArrayReader, so codes from this state do not come from the
					// stored seed.
					this.keyPending = 1;
					this.derivedKey = new byte[decKey.length];
					System.arraycopy(decKey, 0, this.derivedKey, 0, decKey.length);
					this.seed = new byte[24];
					final ByteArrayReader random = new ByteArrayReader();
					random.nextBytes(this.seed);
				} else {
					if (!actOldV && !verified) {
						return 1;
					}
					this.seed = ch.getResult();
				}
			}
		} catch (final NumberFormatException nfe) {
			throw new IOException("Error in reviving Persistence object. Number Format Exception: [" + nfe.getMessage() + "]");
		} catch (final IOException ioe) {
			throw new IOException("Error in reviving Persistence object. Exception: [" + ioe.getMessage() + "]");
		}
		System.out.println(">> resurrect ok");
		return 0;
	}

	public long getClockOffset() {
		return this.clockOffset;
	}

	/**
	 * Records the request time in lastTime before the mode check, so it is updated even when
	 * generation fails.
	 */
	public String generateCode() throws CryptoException, InvalidConfigException {
		this.lastTime = new Date().getTime();
		if (this.tokenMode == 0) {
			final String code = HotpGenerator.generate(this.seed, this.counter, this.digits, OtpToken.withChecksum, OtpToken.defaultDigits);
			if (code == null) {
				throw new CryptoException("HOTP One-Time Password generation algorithm returned null");
			}
			// The counter moves only after a non-null code, so a failed HOTP attempt leaves it
			// unchanged.
			++this.counter;
			return code;
		} else if (this.tokenMode == 1) {
			try {
				return this.computeTotp();
			} catch (final Exception ex) {
				throw new CryptoException("TOTP Algorithm");
			}
		}
		throw new InvalidConfigException("Token Mode: [" + this.tokenMode + "] (Event=0 | Time=1) not initialized or unknown in Device object");
	}

	/**
	 * Same TOTP computation as computeTotp but for a given millisecond timestamp. Example:
	 * timestamp 90000, clockOffset 0, timeStep 30 gives 90000/30000 = 3, sent as
	 * "0000000000000003". A negative timestamp or clockOffset yields a "0-" string that BigInteger
	 * rejects, and timeStep 0 makes the divisor 0.
	 */
	public final String computeTotpAt(final long timestamp) throws Exception {
		TimeZone.getDefault().useDaylightTime();
		final String ctStr = StringSplitter.encode(this.seed);
		BigInteger ctBg = new BigInteger("0");
		ctBg = new BigInteger("0" + timestamp);
		BigInteger ctBg2 = new BigInteger("0" + this.clockOffset);
		// step counter: (timestamp - clockOffset) / timeStep in milliseconds, as 16 hex digits
		ctBg = ctBg.subtract(ctBg2);
		ctBg2 = new BigInteger(this.timeStep + "000");
		ctBg = ctBg.divide(ctBg2);
		ctBg = new BigInteger(ctBg.toString());
		final String TOTPinputSeed = ctBg.toString(16);
		String ctDecSt = TOTPinputSeed.toUpperCase();
		// Prepends one zero per missing character so the hex step is 16 characters; longer values
		// are left as they are.
		for (int i = 0; i < 16 - TOTPinputSeed.length(); ctDecSt = "0" + ctDecSt, ++i) {}
		final String TOTPinputStep = ctDecSt;
		String algoMode = "HmacSHA";
		algoMode = algoMode + this.hashBits;
		final String otp = HmacOtpGenerator.generate(ctStr, TOTPinputStep, String.valueOf(this.digits), algoMode);
		if (otp == null) {
			throw new CryptoException("TOTP One-Time Password generation algorithm returned null");
		}
		return otp;
	}

	/**
	 * OCRA with counter and question input; digits 6 and a challenge of 8 characters give suite
	 * "OCRA-1:HOTP-SHA1-6:C-QA08". PIN, session and time inputs are empty, and counter is passed
	 * as the string built from StringSplitter.toBytes.
	 */
	public final String computeOcra(final String ocraInput) throws CryptoException {
		final String ocraSuite = "OCRA-1:HOTP-SHA1-" + this.digits + ":C-QA" + padToTwoDigits(ocraInput.length());
		final String ctStr = StringSplitter.encode(this.seed);
		final byte[] pinBytes = "".getBytes();
		final String pinStr = StringSplitter.encode(pinBytes);
		final String sessionStr = StringSplitter.encode(pinBytes);
		final String timeStr = StringSplitter.encode(pinBytes);
		final byte[] cbBytes = StringSplitter.toBytes(this.counter);
		final String challStr = new String(cbBytes);
		String otp = null;
		try {
			otp = OcraGenerator.generate(ocraSuite, ctStr, challStr, ocraInput, pinStr, sessionStr, timeStr);
		} catch (final Exception exc) {
			throw new CryptoException("OCRA One-Time Password generation algorithm exception");
		}
		if (otp == null) {
			throw new CryptoException("OCRA One-Time Password generation algorithm returned null");
		}
		// Advances only after a non-null result, like the HOTP path.
		++this.counter;
		return otp;
	}

	/**
	 * Dispatches OCRA by token mode: event tokens use the counter, time tokens use the current
	 * time step; lastTime is set before the check.
	 */
	public String generateForQuestions(final String[] qstStr) throws CryptoException, InvalidConfigException {
		this.lastTime = new Date().getTime();
		if (this.tokenMode == 0) {
			return this.computeOcraEvent(qstStr);
		}
		if (this.tokenMode == 1) {
			return this.computeOcraTime(qstStr);
		}
		throw new InvalidConfigException("Token Mode: [" + this.tokenMode + "] (Event=0 | Time=1) not initialized or unknown in Device object");
	}

	/**
	 * Clearing the encrypted seed makes the next serialize re-encrypt seed (or cipherKey) with the
	 * PIN passed to it.
	 */
	public void clearKey() {
		this.derivedKey = null;
	}

	/**
	 * Resets the five derived settings to their defaults first, so a settings string the decoder
	 * rejects leaves pinFlag, tokenType, extraFlag and storageMode at 0 and timeWindow at 60. Each
	 * setting afterwards falls back to its default on its own decoding error.
	 */
	public final void parseConfig(final String hexConfig) {
		this.pinFlag = 0;
		this.tokenType = 0;
		this.extraFlag = 0;
		this.storageMode = 0;
		this.timeWindow = 60;
		String config = null;
		OtpSettingsDecoder setDec = null;
		try {
			setDec = new OtpSettingsDecoder(hexConfig);
		} catch (final ValidationException ve) {} catch (final InvalidConfigException ice) {}
		if (setDec != null) {
			try {
				config = setDec.decodeSettings();
			} catch (final InvalidConfigException ice2) {
				ice2.printStackTrace();
			}
			try {
				// While the shared session flag is set, pinFlag is forced to 0, so serialize then
				// omits the serial number.
				if (!OtpToken.sessionFlag) {
					this.pinFlag = (OtpSettingsDecoder.isRcEnabled(config) ? 1 : 0);
				} else {
					this.pinFlag = 0;
				}
			} catch (final InvalidConfigException ice3) {
				this.pinFlag = 0;
			}
			this.tokenType = detectType(config);
			try {
				this.extraFlag = (OtpSettingsDecoder.isPinEnabled(config) ? 1 : 0);
			} catch (final InvalidConfigException ice4) {
				this.extraFlag = 0;
			}
			try {
				this.storageMode = OtpSettingsDecoder.parsePbkd(config);
			} catch (final InvalidConfigException ice5) {
				this.storageMode = 0;
			}
			try {
				this.timeWindow = OtpSettingsDecoder.defaultTimeStep(config);
			} catch (final InvalidConfigException ice6) {
				this.timeWindow = 60;
			}
		}
	}

	/**
	 * Produces the blob restoreState reads, with pinCode as the PIN. The encrypted seed is
	 * computed only when derivedKey is null and no legacy pending state exists; otherwise the
	 * stored encrypted values are reused.
	 */
	public byte[] serialize(final String pinCode) throws IOException, CryptoException {
		byte[] encryptedPin = null;
		// Pending legacy state keeps the stored encrypted blob, which the legacy writer below
		// emits unchanged.
		if (this.keyPending == 1) {
			if (!OtpToken.newFormat) {
				encryptedPin = this.encryptedSeed;
			}
		} else if (this.derivedKey == null) {
			String realPinCalculator;
			if (this.pinCode.length() == 16) {
				realPinCalculator = appendChecksum(this.pinCode);
			} else {
				realPinCalculator = this.pinCode;
			}
			// the first digit selects the key stretching iteration count
			int iterCode = Integer.parseInt(realPinCalculator.substring(0, 1));
			if (iterCode < 0 || iterCode > 3) {
				iterCode = 0;
			}
			if (iterCode == 0) {
				KeyDerivationConfig.iterations = 1000;
			} else if (iterCode == 1) {
				KeyDerivationConfig.iterations = 500;
			} else if (iterCode == 2) {
				KeyDerivationConfig.iterations = 50;
			} else if (iterCode == 3) {
				KeyDerivationConfig.iterations = 10000;
			}
			final KeyStretcher ks = new KeyStretcher(pinCode.getBytes(), realPinCalculator.getBytes(), KeyDerivationConfig.iterations);
			KeyDerivationConfig.iterations = 5000;
			// Key and IV derivation match restoreState, so the same PIN and activation code
			// reproduce the same key.
			final byte[] derKey = ks.derive(24);
			final byte[] keyBytes = new byte[24];
			System.arraycopy(derKey, 0, keyBytes, 0, 24);
			final byte[] iv = new byte[8];
			System.arraycopy(keyBytes, 0, iv, 0, 8);
			final DESedeParameters deskParams = new DESedeParameters(keyBytes);
			byte[] encBytes = this.seed;
			if (this.cipherKey != null) {
				encBytes = this.cipherKey;
			}
			// A 24-byte value fills three blocks exactly; a 20-byte seed is copied into the first
			// 20 bytes and the 4 filler bytes go after it. Each block is encrypted alone, with no
			// chaining.
			if (encBytes.length == 20 || encBytes.length == 24) {
				// a 20-byte seed is padded with 4 random bytes to fill three cipher blocks
				final byte[] trip = new byte[4];
				final ByteArrayReader random = new ByteArrayReader();
				random.nextBytes(trip);
				final byte[] ideKey = new byte[24];
				System.arraycopy(encBytes, 0, ideKey, 0, encBytes.length);
				if (encBytes.length == 20) {
					System.arraycopy(trip, 0, ideKey, encBytes.length, 4);
				}
				final DESedeEngine triDes = new DESedeEngine();
				triDes.init(true, deskParams);
				final byte[] encBytes2 = new byte[24];
				final byte[] tdesOut = new byte[8];
				for (int count = 0; 3 > count; ++count) {
					triDes.processBlock(ideKey, count * 8, tdesOut, 0);
					System.arraycopy(tdesOut, 0, encBytes2, count * 8, 8);
				}
				final byte[] ultimateKey = new byte[24];
				System.arraycopy(encBytes2, 0, ultimateKey, 0, 24);
				this.derivedKey = new byte[24];
				System.arraycopy(ultimateKey, 0, this.derivedKey, 0, 24);
			} else if (encBytes.length == 32) {
				final byte[] trip = new byte[4];
				final ByteArrayReader random = new ByteArrayReader();
				random.nextBytes(trip);
				final byte[] ideKey = new byte[32];
				System.arraycopy(encBytes, 0, ideKey, 0, encBytes.length);
				final DESedeEngine triDes = new DESedeEngine();
				triDes.init(true, deskParams);
				final byte[] encBytes2 = new byte[32];
				final byte[] tdesOut = new byte[8];
				for (int count2 = 0; 4 > count2; ++count2) {
					triDes.processBlock(ideKey, count2 * 8, tdesOut, 0);
					System.arraycopy(tdesOut, 0, encBytes2, count2 * 8, 8);
				}
				final byte[] ultimateKey2 = new byte[32];
				System.arraycopy(encBytes2, 0, ultimateKey2, 0, 32);
				this.derivedKey = new byte[32];
				System.arraycopy(ultimateKey2, 0, this.derivedKey, 0, 32);
			}
			// The hash exists only for storage mode 0, which is also when restoreState checks it.
			if (this.storageMode == 0) {
				final SHA1.Digest sh = new SHA1.Digest();
				final byte[] pinBytes = pinCode.getBytes();
				sh.update(pinBytes, 0, pinBytes.length);
				this.hashBytes = sh.digest();
			} else {
				this.hashBytes = null;
			}
		}
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		final DataOutputStream dos = new DataOutputStream(baos);
		byte[] ultimateBytes = null;
		// The legacy layout is kept only for a pending legacy token, so a restored legacy blob
		// round-trips field for field; every other token is written in the versioned layout.
		if (this.keyPending == 1 && !OtpToken.newFormat) {
			try {
				dos.writeUTF(String.valueOf(this.getCreationTime()));
				dos.writeUTF(String.valueOf(this.getLastTime()));
				dos.writeUTF(String.valueOf(this.getTokenMode()));
				dos.writeUTF(String.valueOf(this.hashBits));
				dos.writeUTF(String.valueOf(this.digits));
				dos.writeUTF(String.valueOf(this.timeStep));
				dos.writeUTF(String.valueOf(this.getClockOffset()));
				dos.writeUTF(String.valueOf(this.getCounter()));
				dos.writeUTF(this.serial);
				dos.writeUTF(this.getPinCode());
				dos.writeUTF(this.getSerialNumber());
				dos.writeUTF(this.serialPrefix);
				dos.writeUTF(new String(Base64Codec.encode(this.derivedKey)));
				dos.writeUTF(new String(Base64Codec.encode(encryptedPin)));
				dos.writeUTF(this.extraData);
				dos.flush();
			} catch (final IOException ioe) {
				throw new IOException("Error in creating Persistence object. Exception: [" + ioe.getMessage() + "]");
			}
		} else {
			// the PIN is encrypted with a key derived from an OCRA code over the creation time
			final String ctime = String.valueOf(this.creationTime);
			// The challenge is the last 8 characters of the creation time, e.g. 123456789012 gives
			// "56789012"; computeOcraSafe uses counter 0, so the value is the same on every save.
			final String chal = ctime.substring(ctime.length() - 8, ctime.length());
			final String ctStr = this.computeOcraSafe(chal);
			String realPinCalculator;
			if (this.pinCode.length() == 16) {
				realPinCalculator = appendChecksum(this.pinCode);
			} else {
				realPinCalculator = this.pinCode;
			}
			int iterCode2 = Integer.parseInt(realPinCalculator.substring(0, 1));
			if (iterCode2 < 0 || iterCode2 > 3) {
				iterCode2 = 0;
			}
			if (iterCode2 == 0) {
				KeyDerivationConfig.iterations = 1000;
			} else if (iterCode2 == 1) {
				KeyDerivationConfig.iterations = 500;
			} else if (iterCode2 == 2) {
				KeyDerivationConfig.iterations = 50;
			} else if (iterCode2 == 3) {
				KeyDerivationConfig.iterations = 10000;
			}
			// Unlike restoreState, the password here is the OCRA code rather than the PIN; the PIN
			// is the data being encrypted.
			final KeyStretcher ks2 = new KeyStretcher(ctStr.getBytes(), realPinCalculator.getBytes(), KeyDerivationConfig.iterations);
			KeyDerivationConfig.iterations = 5000;
			final byte[] derKey = ks2.derive(24);
			final byte[] keyBytes2 = new byte[24];
			System.arraycopy(derKey, 0, keyBytes2, 0, 24);
			final byte[] iv2 = new byte[8];
			System.arraycopy(keyBytes2, 0, iv2, 0, 8);
			final DESedeParameters deskParams2 = new DESedeParameters(keyBytes2);
			final ParametersWithIV cipParams = new ParametersWithIV(deskParams2, iv2);
			final CipherHelper ch = new CipherHelper();
			if (!ch.initCipher("1.2.840.113549.3.7", cipParams)) {
				throw new CryptoException("3DES ENCRYPTION FAILED");
			}
			final byte[] pinBytes2 = pinCode.getBytes();
			if (!ch.encryptUpdate(pinBytes2, 0, pinBytes2.length)) {
				throw new CryptoException("3DES ENCRYPTION FAILED");
			}
			encryptedPin = ch.getResult();
			try {
				// Restores this version string's dot to choose the versioned layout; field order
				// must stay identical to the reading order in restoreState.
				dos.writeUTF("2.0.1.8");
				dos.writeUTF(String.valueOf(this.getCreationTime()));
				dos.writeUTF(String.valueOf(this.getLastTime()));
				dos.writeUTF(String.valueOf(this.getTokenMode()));
				dos.writeUTF(String.valueOf(this.hashBits));
				dos.writeUTF(String.valueOf(this.digits));
				dos.writeUTF(String.valueOf(this.timeStep));
				dos.writeUTF(String.valueOf(this.getClockOffset()));
				dos.writeUTF(String.valueOf(this.getCounter()));
				dos.writeUTF(this.getPinCode());
				dos.writeUTF(String.valueOf(this.getTimeWindow()));
				dos.writeUTF(String.valueOf(this.pinFlag));
				if (this.pinFlag == 1) {
					dos.writeUTF(this.getSerialNumber());
				}
				dos.writeUTF(new String(Base64Codec.encode(this.derivedKey)));
				dos.writeUTF(String.valueOf(this.storageMode));
				if (this.storageMode == 0) {
					dos.writeUTF(new String(Base64Codec.encode(encryptedPin)));
					dos.writeUTF(new String(Base64Codec.encode(this.hashBytes)));
				}
				dos.writeUTF(String.valueOf(this.tokenType));
				dos.writeUTF(String.valueOf(this.extraFlag));
				dos.flush();
			} catch (final IOException ioe) {
				throw new IOException("Error in creating Persistence object. Exception: [" + ioe.getMessage() + "]");
			}
		}
		ultimateBytes = baos.toByteArray();
		return ultimateBytes;
	}

	/**
	 * Returns the TOTP codes for one and two 30-second offsets before now, for checking codes from
	 * a slightly earlier clock. Only event mode is rejected; every other mode proceeds to
	 * computeTotpAt.
	 */
	public String[] getAdjacentCodes() throws Exception {
		if (this.tokenMode == 0) {
			throw new Exception("Event type token not supported.");
		}
		final String[] codes = new String[2];
		final long clockPlus = System.currentTimeMillis();
		final long code1Time = clockPlus - 60000L;
		final long code2Time = clockPlus - 30000L;
		codes[0] = this.computeTotpAt(code1Time);
		codes[1] = this.computeTotpAt(code2Time);
		return codes;
	}

	public int getTimeWindow() {
		return this.timeWindow;
	}

	public long getCounter() {
		return this.counter;
	}

	public String getPinCode() {
		return this.pinCode;
	}

	/**
	 * Computes an OCRA code with counter forced to 0 and always puts the previous counter back, so
	 * the result depends only on seed, digits and challenge and the token's counter never moves;
	 * any failure returns null.
	 */
	public final String computeOcraSafe(final String chal) {
		final long savedCounter = this.counter;
		this.counter = 0L;
		String otp = null;
		try {
			otp = this.computeOcra(chal);
		} catch (final InvalidConfigException ice) {
			this.counter = savedCounter;
			return null;
		} catch (final CryptoException ce) {
			this.counter = savedCounter;
			return null;
		} catch (final NotSupportedException ne) {
			this.counter = savedCounter;
			return null;
		}
		this.counter = savedCounter;
		return otp;
	}

	/**
	 * Joins all questions in order into one OCRA input, so {"12", "345"} gives "12345" and suite
	 * suffix "C-QA05"; otherwise works like computeOcra, advancing counter after a non-null
	 * result.
	 */
	public final String computeOcraEvent(final String[] qstStr) throws CryptoException {
		String totalInput = "";
		for (int i = 0; i < qstStr.length; i++) {
			totalInput = totalInput + qstStr[i];
		}
		final String ocraInput = totalInput;
		final String ocraSuite = "OCRA-1:HOTP-SHA1-" + this.digits + ":C-QA" + padToTwoDigits(ocraInput.length());
		final String ctStr = StringSplitter.encode(this.seed);
		final byte[] cbBytes = StringSplitter.toBytes(this.counter);
		final String challStr = new String(cbBytes);
		final byte[] pinBytes = "".getBytes();
		final String pinStr = StringSplitter.encode(pinBytes);
		final String sessionStr = StringSplitter.encode(pinBytes);
		final String timeStr = StringSplitter.encode(pinBytes);
		String otp = null;
		try {
			otp = OcraGenerator.generate(ocraSuite, ctStr, challStr, ocraInput, pinStr, sessionStr, timeStr);
		} catch (final Exception exc) {
			throw new CryptoException("OCRA One-Time Password generation algorithm exception");
		}
		if (otp == null) {
			throw new CryptoException("OCRA One-Time Password generation algorithm returned null");
		}
		++this.counter;
		return otp;
	}

	public int getStorageMode() {
		return this.storageMode;
	}

	public long getCreationTime() {
		return this.creationTime;
	}

	public String getSerialNumber() {
		return this.serialNumber;
	}

	/**
	 * Time-based OCRA over the joined questions; the time step is whole seconds since the epoch
	 * divided by timeStep, without clockOffset, and counter is not used. Returns null when
	 * generation throws.
	 */
	public final String computeOcraTime(final String[] qstStr) {
		TimeZone.getDefault().useDaylightTime();
		String totalInput = "";
		for (int i = 0; i < qstStr.length; i++) {
			totalInput = totalInput + qstStr[i];
		}
		final String ocraInput = totalInput;
		// Digits 8, a 10-character input and timeStep 30 give "OCRA-1:HOTP-SHA1-8:QA10-T30S"; any
		// step other than 30 or 60 leaves the suite ending in a bare "-T".
		String ocraSuite = "OCRA-1:HOTP-SHA1-" + this.digits + ":QA" + padToTwoDigits(ocraInput.length()) + "-T";
		if (this.timeStep == 60) {
			ocraSuite = ocraSuite + "1M";
		} else if (this.timeStep == 30) {
			ocraSuite = ocraSuite + "30S";
		}
		final String ctStr = StringSplitter.encode(this.seed);
		final byte[] cbBytes = "".getBytes();
		final String challStr = StringSplitter.encode(cbBytes);
		final String pinStr = StringSplitter.encode(cbBytes);
		final String sessionStr = StringSplitter.encode(cbBytes);
		final long ctBg = System.currentTimeMillis() / 1000L / this.timeStep;
		// debug table text, built but not returned
		String pinSp = "";
		pinSp = pinSp + "+------------------+--------+--------+\n";
		pinSp = pinSp + "|    Value of T    |OCRA-OTP| Mode   |\n";
		pinSp = pinSp + "+------------------+--------+--------+\n";
		String otp = null;
		final String ctDecSt = new String(StringSplitter.toBytes(ctBg));
		try {
			otp = OcraGenerator.generate(ocraSuite, ctStr, challStr, ocraInput, pinStr, sessionStr, ctDecSt);
		} catch (final Exception exc) {
			return null;
		}
		String ctDecTempSt = ctDecSt;
		for (int count = 0; 16 > ctDecTempSt.length(); ctDecTempSt = "0" + ctDecTempSt, ++count) {}
		pinSp = pinSp + "  " + ctDecTempSt + " |" + otp + "| SHA1   |\n";
		return otp;
	}

	public long getLastTime() {
		return this.lastTime;
	}

	/**
	 * TOTP at the current time: subtracts clockOffset, divides by timeStep*1000 (built as timeStep
	 * followed by "000", so 30 becomes 30000), and sends the step as 16 upper-case hex digits with
	 * "HmacSHA" plus hashBits. It does not touch counter.
	 */
	public final String computeTotp() throws Exception {
		TimeZone.getDefault().useDaylightTime();
		final String ctStr = StringSplitter.encode(this.seed);
		BigInteger ctBg = new BigInteger("0");
		ctBg = new BigInteger("0" + System.currentTimeMillis());
		BigInteger ctBg2 = new BigInteger("0" + this.clockOffset);
		// step counter: (now - clockOffset) / timeStep in milliseconds, as 16 hex digits
		ctBg = ctBg.subtract(ctBg2);
		ctBg2 = new BigInteger(this.timeStep + "000");
		ctBg = ctBg.divide(ctBg2);
		ctBg = new BigInteger(ctBg.toString());
		final String TOTPinputSeed = ctBg.toString(16);
		String ctDecSt = TOTPinputSeed.toUpperCase();
		for (int i = 0; i < 16 - TOTPinputSeed.length(); ctDecSt = "0" + ctDecSt, ++i) {}
		final String TOTPinputStep = ctDecSt;
		String algoMode = "HmacSHA";
		algoMode = algoMode + this.hashBits;
		final String otp = HmacOtpGenerator.generate(ctStr, TOTPinputStep, String.valueOf(this.digits), algoMode);
		if (otp == null) {
			throw new CryptoException("TOTP One-Time Password generation algorithm returned null");
		}
		return otp;
	}
}
