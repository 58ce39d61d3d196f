/*
 * Validates a colon-separated OTP configuration in the constructor, and createDevice turns a
 * serial, PIN and event string into an OtpToken. createDevice normalises a 16-character serial and
 * validates serial and PIN through OtpValidator. It then takes a 5-byte salt from the event string
 * and calls deriveKey for a 24-byte secret. deriveKey writes the static
 * KeyDerivationConfig.iterations, which is why it is synchronized and resets that value before
 * returning.
 */
package unnamed;

public final class OtpGenerator implements DeviceFactory {

	public int mode;
	public int otpLength = 8;
	public int shaVersion = 1;
	public int algorithm = 0;// 0:HOTP;1:TOTP
	public String configString = null;
	/**
	 * Set to 1 only by an optional eighth segment RC-ON; stays 0 when that segment is absent or
	 * reads RC-OFF.
	 */
	public int resyncEnabled = 0;

	/**
	 * Segments are read by position: 0 ALGO, 2 SHA, 3 OTPLEN, 5 ENC, 6 PBKD and optional 7 RC.
	 * Each must split on '-' into exactly two parts, and values must match exactly, case included.
	 * Example: ALGO-TOTP:PIN-1:SHA-1:OTPLEN-6:MODE-1:ENC-3DES:PBKD-0 gives algorithm 1, otpLength
	 * 6 and resyncEnabled 0.
	 */
	public OtpGenerator(String configString, int compatMode) throws NotSupportedException,InvalidConfigException {
		mode = compatMode;

		if (configString == null || 0 == configString.length()) {
			throw new InvalidConfigException(
					"Expected --- ALGO-{HOTP|TOTP}:PIN-{0|1}:SHA-{1|256}:OTPLEN-{4|6|8|10}:MODE-{1|2|3|4}:ENC-{3DES|AES}:PBKD-{0|1}");
		}

		String[] parsedConfig = StringSplitter.split(configString, ":");

		// Seven segments are required; an eighth is read as the optional RC segment, and nine or
		// more are rejected.
		if (parsedConfig.length < 7 || parsedConfig.length > 8) {
			throw new InvalidConfigException(
					"Expected --- ALGO-{HOTP|TOTP}:PIN-{0|1}:SHA-{1|256}:OTPLEN-{4|6|8|10}:MODE-{1|2|3|4}:ENC-{3DES|AES}:PBKD-{0|1}");
		}

		// ALGO
		String[] temp = StringSplitter.split(parsedConfig[0], "-");
		if (2 != temp.length) {
			throw new InvalidConfigException(
					"Expected --- ALGO-{HOTP|TOTP}");
		}
		if (0 != temp[0].compareTo("ALGO")) {
			throw new InvalidConfigException(
					"Expected --- ALGO-{HOTP|TOTP}");
		}

		if (0 == temp[1].compareTo("HOTP")) {
			this.algorithm = 0;
		} else if (0 == temp[1].compareTo("TOTP")) {
			this.algorithm = 1;
		} else {
			throw new InvalidConfigException(
					"Expected --- ALGO-{HOTP|TOTP}");
		}

		// SHA
		temp = StringSplitter.split(parsedConfig[2], "-");
		if (2 != temp.length) {
			throw new InvalidConfigException("Expected --- SHA-{1|256}");
		}

		if (0 != temp[0].compareTo("SHA")) {
			throw new InvalidConfigException("Expected --- SHA-{1|256}");
		}

		if (0 == temp[1].compareTo("1")) {
			shaVersion = 1;
		} else if (0 == temp[1].compareTo("256")) {
			shaVersion = 256;
			throw new NotSupportedException(
					"SHA-256 IS NOT SUPPORTED IN THIS VERSION.");
		} else {
			throw new InvalidConfigException("Expected --- SHA-{1|256}");
		}

		// OTP length
		temp = StringSplitter.split(parsedConfig[3], "-");
		if (2 != temp.length) {
			throw new InvalidConfigException("Expected --- OTPLEN-{4|6|8|10}");
		}

		if (0 != temp[0].compareTo("OTPLEN")) {
			throw new InvalidConfigException("Expected --- OTPLEN-{4|6|8|10}");
		}

		if (0 == temp[1].compareTo("4")) {
			otpLength = 4;
		} else if (0 == temp[1].compareTo("6")) {
			otpLength = 6;
		} else if (0 == temp[1].compareTo("8")) {
			otpLength = 8;
		} else if (0 == temp[1].compareTo("10")) {
			otpLength = 10;
		} else {
			throw new InvalidConfigException("Expected --- OTPLEN-{4|6|8|10}");
		}

		// Encryption
		temp = StringSplitter.split(parsedConfig[5], "-");
		if (2 != temp.length) {
			throw new InvalidConfigException("Expected --- ENC-{3DES|AES}");
		}
		// Only 3DES lets construction continue. The AES branch throws in every case:
		// InvalidConfigException under SHA-1, NotSupportedException otherwise.
		if (temp[1]
				.compareTo("3DES") == 0) {
			if (shaVersion == 256) {
				throw new InvalidConfigException(
						"ENC-3DES is supported only with SHA-1");
			}
		} else if (0 == temp[1].compareTo("AES")) {
			if (shaVersion == 1) {
				throw new InvalidConfigException(
						"ENC-AES is supported only with SHA-256");
			}
			throw new NotSupportedException(
					"AES IS NOT SUPPORTED IN THIS VERSION.");
		} else {
			throw new InvalidConfigException("Expected --- ENC-{3DES|AES}");
		}

		// Password-Based Key Derivation
		temp = StringSplitter.split(parsedConfig[6], "-");
		if (2 != temp.length) {
			throw new InvalidConfigException("Expected --- PBKD-{0|1}");
		}

		if (0 != (temp[0]).compareTo("PBKD")) {
			throw new InvalidConfigException("Expected --- PBKD-{0|1}");
		}

		if ((0 != (temp[1]).compareTo("0"))
				&& (0 != (temp[1]).compareTo("1"))) {
			throw new InvalidConfigException("Expected --- PBKD-{0|1}");
		}

		if (parsedConfig.length == 8) {
			temp = StringSplitter.split(parsedConfig[7], "-");
			if (2 != temp.length) {
				throw new InvalidConfigException("Expected --- RC-{OFF|ON}");
			}

			if (0 != (temp[0]).compareTo("RC")) {
				throw new InvalidConfigException("Expected --- RC-{OFF|ON}");
			}

			if (0 == temp[1].compareTo("OFF")) {
				resyncEnabled = 0;
			} else if (0 == (temp[1]).compareTo("ON")) {
				resyncEnabled = 1;
			} else {
				throw new InvalidConfigException("Expected --- RC-{OFF|ON}");
			}
		}

		// Stored only once every check above has passed.
		this.configString = configString;
	}

	/**
	 * Derives a 24-byte key from the PIN and salt; the first digit of the
	 * serial selects the iteration count.
	 */
	public static synchronized byte[] deriveKey(String serial, String pin, byte[] randomSalt) {
		// String.getBytes uses the platform default charset, so the same PIN yields the same bytes
		// only where that charset is the same.
		byte[] pinBytes = pin.getBytes();
		byte[] serialBytes = serial.getBytes();
		// The password material is the PIN bytes followed by the salt; the serial bytes go to
		// KeyStretcher as its second argument.
		byte[] combinedPassword = new byte[pinBytes.length + randomSalt.length];
		System.arraycopy(pinBytes, 0, combinedPassword, 0, pinBytes.length);
		System.arraycopy(randomSalt, 0, combinedPassword, pinBytes.length,
				randomSalt.length);
		// Only the first character is parsed. A non-digit throws NumberFormatException, an empty
		// serial throws StringIndexOutOfBoundsException, and digits 4 to 9 fall back to case 0.
		// Example: a serial starting with 2 gives 50 iterations, one starting with 7 gives 5000.
		int serialFirstChar = Integer.parseInt(serial.substring(0, 1));
		int setIterationCount;
		if (serialFirstChar < 0 || serialFirstChar > 3)
			setIterationCount = 0;
		else
			setIterationCount = serialFirstChar;
		if (setIterationCount == 0) {
			KeyDerivationConfig.iterations = 5000;
		} else if (setIterationCount == 1) {
			KeyDerivationConfig.iterations = 500;
		} else if (setIterationCount == 2) {
			KeyDerivationConfig.iterations = 50;
		} else if (setIterationCount == 3) {
			KeyDerivationConfig.iterations = 10000;
		}
		KeyStretcher stretcher = new KeyStretcher(combinedPassword, serialBytes,
				KeyDerivationConfig.iterations);
		byte[] keyMaterial = stretcher.derive(24);
		byte[] secretKey = new byte[24];
		System.arraycopy(keyMaterial, 0, secretKey, 0, 24);
		// Resets the shared static to the case-0 count after use; static synchronized keeps two
		// calls of this method from interleaving their writes to it.
		KeyDerivationConfig.iterations = 5000;
		return secretKey;
	}

	/**
	 * Builds an OTP token for the given serial and PIN.
	 * 
	 * @param serial
	 *            The device serial key; a key of 16 digits is shortened and
	 *            given a check digit.
	 * @param pin
	 *            The PIN to generate OTP with.
	 * @param userEventRnd
	 *            The source of the salt; must not be null or empty.
	 * @return The OTP token containing all the required components.
	 * @throws InvalidConfigException
	 *             The event value, serial or PIN is not valid.
	 */
	@Override
	public final OtpToken createDevice(String serial, String pin,
			String userEventRnd, boolean paid) throws CryptoException,
			InvalidConfigException {
		if (userEventRnd == null || (userEventRnd.length() == 0)) {
			throw new InvalidConfigException("User Event RND is NULL or empty");
		}
		String luhnizedSerialkey = serial;
		// Only a 16-character serial is rewritten. It keeps characters 4 to 14, eleven digits, and
		// appends a check digit, giving 12 characters; serials of other lengths go to validation
		// unchanged.
		if (luhnizedSerialkey.length() == 16) {
			String truncatedSerialkey = luhnizedSerialkey.substring(4, 15);
			int totalEvenNumbers = 0;
			int totalOddNumbers = 0;
			int totalNumber = 0;
			// Positions count from 1, odd positions are weighted 3 and even ones 1, and a
			// non-digit throws NumberFormatException. Example: for 12345678901, the odd sum is 26
			// and the even sum is 20, so the total is 98; the check digit is 10 - 8 = 2, giving
			// 123456789012.
			for (int i = 1; i <= (truncatedSerialkey.length()); i++) {

				if ((i % 2) == 0) {
					totalEvenNumbers = totalEvenNumbers
							+ Integer
									.parseInt(String
											.valueOf(truncatedSerialkey
													.charAt(i - 1)));
				} else {
					totalOddNumbers = totalOddNumbers
							+ Integer
									.parseInt(String
											.valueOf(truncatedSerialkey
													.charAt(i - 1)));
				}
			}
			totalNumber = (totalEvenNumbers + (totalOddNumbers * 3));
			// A total ending in 0 keeps check digit 0 instead of 10, so the digit stays single.
			int reminder = totalNumber % 10;
			if (reminder != 0)
				reminder = 10 - (totalNumber % 10);

			// check digit is appended to the shortened key
			StringBuffer sb = new StringBuffer(truncatedSerialkey);
			sb.append(reminder);
			luhnizedSerialkey = sb.toString();
		}

		try {
			// Validator messages pass through unchanged as InvalidConfigException; only the parse
			// failure below wraps its message in brackets.
			OtpValidator.verifySerialNo(luhnizedSerialkey);
		} catch (ValidationException e) {

			throw new InvalidConfigException(e.getMessage());

		}

		try {
			OtpValidator.verifyCheckDigit(pin);
		} catch (ValidationException e) {

			throw new InvalidConfigException(e.getMessage());

		}

		long serialkey = 0;
		try {

			serialkey = OtpValidator.parseSerial(luhnizedSerialkey);

		} catch (ValidationException e) {

			throw new InvalidConfigException("-- [" + e.getMessage() + "] --");
		}

		// The salt is the first 5 bytes of the event string in the platform charset. Its Base32
		// form is stored in the token, while the raw bytes feed deriveKey.
		byte salt[] = new byte[5];

		ByteArrayReader reader = new ByteArrayReader(userEventRnd.getBytes());

		reader.readFully(salt);

		String base32Salt = Base32Encoder.encode(salt);

		// The normalised serial drives both the iteration choice and the derivation, while the
		// token below records the serial as passed in.
		byte[] secretKey = deriveKey(luhnizedSerialkey, pin, salt);
		
		OtpToken token = new OtpToken(algorithm, secretKey, otpLength,
				shaVersion, pin, serial, base32Salt, serialkey, 0,
				"2.0.1.8", paid);

		return token;
	}
}
