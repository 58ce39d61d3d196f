/*
 * Decodes three digit characters near the end of a validated code into a colon-separated settings
 * string, and reads single fields back out of such a string. The constructor validates and stores
 * the code. decodeSettings pulls bit fields from the fourth-, third- and second-last characters,
 * then builds the string, caches it in the settings field and returns it. The static parsers share
 * no state with an instance: they split on ":" and then on "-", and find each field by its fixed
 * position in the order decodeSettings writes.
 */
package unnamed;

/**
 * `OtpSettingsDecoder` is a class which serves for decoding the settings that 
 * are encoded in the last digits of a code. The settings may be retrieved 
 * through call of the {@link #decodeSettings()} method.
 */
public class OtpSettingsDecoder {
	/**
	 * decodeSettings indexes four characters back from the end, so a code shorter than four
	 * characters makes it throw ArrayIndexOutOfBoundsException.
	 */
	public String code;
	/**
	 * Stays null until decodeSettings runs, and each call overwrites it.
	 */
	public String settings = null;
	
	/**
	 * Constructs a new instance of the `OtpSettingsDecoder` class for decoding 
	 * the settings held by a code.
	 * @param code the code as a string.
	 * @throws ValidationException an invalid string code was given.
	 * @throws InvalidConfigException invalid configuration values were given for 
	 * this instance.
	 */
	public OtpSettingsDecoder(String code)
			throws ValidationException, InvalidConfigException {		
		try {
			// If validation throws, the field is never assigned and construction fails with that
			// exception.
			OtpValidator.validate(code);
			this.code = code;
		} 
		catch (ValidationException e) {
			throw e;
		}		
	}
	
	/**
	 * Returns the default time step in seconds.
	 * @param settings the settings string (not evaluated).
	 * @return always 60.
	 */
	public static int defaultTimeStep(String settings) {
		return 60;
	}
	
	/**
	 * Parses the code for its encoded settings.
	 * @return the code's configuration values as a string.
	 */
	public String decodeSettings() {
		String code = this.code;
		
		int codeLength = code.length();
		char[] codeAsArr = code.toCharArray();			
		
		// extract pin and mode from the fourth digit from the end
		int nrModeByte = (int) codeAsArr[codeLength-4] - 48;
		String pinSetting = nrModeByte % 2 == 0 ? "0" : "1";
		// These defaults stand unless later bits replace them: SHA-1 for the PIN hash and an OTP
		// length of 4.
		String pinHashStr = "1";
		String otpLength = "4";
		String mode = null;
		// Masking with 3 yields 0 to 3, so one branch always matches and mode is never left null.
		// For digit 5 (binary 101), (5 >> 1) & 3 = 2, giving mode "3", and the odd value gives PIN
		// "1".
		int shiftedNrMode = (nrModeByte >> 1) & 3;
		if (shiftedNrMode == 0) {
			mode = "1";
		}
		else if (shiftedNrMode == 1) {
			mode = "2";
		}
		else if (shiftedNrMode == 2) {
			mode = "3";
		}
		else if (shiftedNrMode == 3) {
			mode = "4";
		}
		
		// extract algorithm
		int codeAlgorithm = (int) codeAsArr[codeLength-3] - 48;
		boolean isTotp;
		String algorithm;
		// Tests bit 2 of the third-last digit. Taking a 0 or 1 modulo 2 leaves it unchanged, so
		// for '6' (binary 110) the bit is 1 and the algorithm is TOTP.
		if ((((codeAlgorithm >> 2) & 1) % 2) == 0) {
			// highest bit not set -> HOTP
			isTotp = false;
			algorithm = "HOTP";
		}
		else {
			// highest bit set -> TOTP
			algorithm = "TOTP";
			isTotp = true;
		}
		
		// extract otp length
		int otpLengthBits = codeAlgorithm & 3;
		if (otpLengthBits != 0) {
			if (otpLengthBits == 1) {
				otpLength = "6";
			}
			else if (otpLengthBits == 2) {
				otpLength = "8";
			}
			else if (otpLengthBits == 3) {
				otpLength = "10";
			}
			else {
				otpLength = null;
			}
		}
		
		// extract pbkd, encryption and rc setting
		int algoSettings = (int) codeAsArr[codeLength-2] - 48;
		int pbkdSetting = algoSettings & 1;
		String encryptionSetting;
		if (((algoSettings >> 2) & 1) % 2 == 0) {
			// use 3DES with SHA-1
			encryptionSetting = "3DES";
		}
		else {
			// use AES with SHA-256
			encryptionSetting = "AES";
			pinHashStr = "256";
		}
		String rcSetting = ((algoSettings >> 1) & 1) % 2 == 0 ? "OFF" : "ON";
		
		// The parsers rely on this field order, ALGO 0, PIN 1, SHA 2, OTPLEN 3, MODE 4, ENC 5,
		// PBKD 6. They look up fields by these indexes.
		this.settings = "ALGO-" + algorithm + ":PIN-" + pinSetting + ":SHA-" + pinHashStr + ":OTPLEN-" + otpLength
				+ ":MODE-" + mode + ":ENC-" + encryptionSetting + ":PBKD-" + pbkdSetting;
		
		// Only TOTP adds TIMESTEP, so the trailing RC part sits at index 8 for TOTP (9 parts) and
		// at index 7 for HOTP (8 parts).
		if (isTotp) {
			this.settings = this.settings + ":TIMESTEP-30";
		}
		
		this.settings = this.settings + ":RC-" + rcSetting;
		return this.settings;
	}
	
	/**
	 * compareTo equal to zero means an exact, case-sensitive match. The first part must split into
	 * "ALGO" and either HOTP or TOTP, or an exception is thrown.
	 */
	public static String parseAlgo(String settings) throws InvalidConfigException {
		if (settings == null || settings.length() == 0)
			throw new InvalidConfigException("Expected --- ALGO-{HOTP|TOTP}:PIN-{0|1}:"
					+ "SHA-{1|256}:OTPLEN-{4|6|8|10}:MODE-{1|2|3|4}:ENC-{3DES|AES}:PBKD-{0|1}:TIMESTEP-{30|60}");
			
		String[] splittedSettings = StringSplitter.split(settings, ":");
		
		// Seven to nine parts covers HOTP without RC (7), HOTP with RC or TOTP without it (8), and
		// TOTP with RC (9).
		if (splittedSettings.length < 7 || splittedSettings.length > 9)
			throw new InvalidConfigException("Expected --- ALGO-{HOTP|TOTP}:PIN-{0|1}:"
					+ "SHA-{1|256}:OTPLEN-{4|6|8|10}:MODE-{1|2|3|4}:ENC-{3DES|AES}:PBKD-{0|1}:TIMESTEP-{30|60}");
		
		String[] splittedInner = StringSplitter.split(splittedSettings[0], "-");
		
		if (splittedInner.length != 2)
			throw new InvalidConfigException("Expected --- ALGO-{HOTP|TOTP}");
		
		if (splittedInner[0].compareTo("ALGO") != 0)
			throw new InvalidConfigException("Expected --- ALGO-{HOTP|TOTP}");
		
		if (splittedInner[1].compareTo("HOTP") == 0)
			return "HOTP";
		else if (splittedInner[1].compareTo("TOTP") == 0) 
			return "TOTP";
		
		throw new InvalidConfigException("Expected --- ALGO-{HOTP|TOTP}");
	}
	
	/**
	 * Reads the last part and calls parseAlgo, so a bad ALGO part throws from there. When the
	 * count shows RC must be present (9 for TOTP, 8 for HOTP), a last key other than RC throws.
	 * With a shorter string, a non-RC last key returns false. For example, a TOTP string ending in
	 * TIMESTEP-30 returns false.
	 */
	public static boolean isRcEnabled(String settings) throws InvalidConfigException {		
		if (settings == null || settings.length() == 0)
			throw new InvalidConfigException("Expected --- ALGO-{HOTP|TOTP}:PIN-{0|1}:"
					+ "SHA-{1|256}:OTPLEN-{4|6|8|10}:MODE-{1|2|3|4}:ENC-{3DES|AES}:PBKD-{0|1}:TIMESTEP-{30|60}:RC{ON|OFF}");
			
		String[] splittedSettings = StringSplitter.split(settings, ":");
		
		if (splittedSettings.length < 7 || splittedSettings.length > 9)
			throw new InvalidConfigException("Expected --- ALGO-{HOTP|TOTP}:PIN-{0|1}:"
					+ "SHA-{1|256}:OTPLEN-{4|6|8|10}:MODE-{1|2|3|4}:ENC-{3DES|AES}:PBKD-{0|1}:TIMESTEP-{30|60}:RC{ON|OFF}");
		
		// Even when the last part is not RC, such as "PBKD-1", it must still split into exactly
		// two pieces, or the method throws.
		String[] splittedInner = StringSplitter.split(splittedSettings[splittedSettings.length-1], "-");
		
		if (splittedInner.length != 2)
			throw new InvalidConfigException("Expected --- RC-{OFF|ON}");
		
		String algorithm = parseAlgo(settings);
		
		if (algorithm.compareTo("TOTP") == 0) {
			// time based algorithm detected --> 9 parts mean the RC part is present
			if (splittedSettings.length == 9) {
				if (splittedInner[0].compareTo("RC") != 0)
					throw new InvalidConfigException("Expected --- RC-{OFF|ON}");
			}
			else {
				// no RC part given
				if (splittedInner[0].compareTo("RC") != 0)
					return false;
			}			
		}
		
		if (algorithm.compareTo("HOTP") == 0) {
			// counter based algorithm detected --> 8 parts mean the RC part is present
			if (splittedSettings.length == 8) {
				if (splittedInner[0].compareTo("RC") != 0)
					throw new InvalidConfigException("Expected --- RC-{OFF|ON}");
			}
			else {
				// no RC part given
				if (splittedInner[0].compareTo("RC") != 0)
					return false;
			}	
		}
		
		// Reached only when the last key is RC. Any value other than exactly OFF or ON throws.
		if (splittedInner[1].compareTo("OFF") == 0)
			return false;
		else if (splittedInner[1].compareTo("ON") == 0)
			return true;
		else 
			throw new InvalidConfigException("Expected --- RC-{OFF|ON}");
		
	}
	
	/**
	 * Reads PBKD only from index 6 and returns the decoded 0 or 1 as an int.
	 */
	public static int parsePbkd(String settings) throws InvalidConfigException {
		if (settings == null || settings.length() == 0)
			throw new InvalidConfigException("Expected --- ALGO-{HOTP|TOTP}:PIN-{0|1}:"
					+ "SHA-{1|256}:OTPLEN-{4|6|8|10}:MODE-{1|2|3|4}:ENC-{3DES|AES}:PBKD-{0|1}:TIMESTEP-{30|60}");
			
		String[] splittedSettings = StringSplitter.split(settings, ":");
		
		if (splittedSettings.length < 7 || splittedSettings.length > 9)
			throw new InvalidConfigException("Expected --- ALGO-{HOTP|TOTP}:PIN-{0|1}:"
					+ "SHA-{1|256}:OTPLEN-{4|6|8|10}:MODE-{1|2|3|4}:ENC-{3DES|AES}:PBKD-{0|1}:TIMESTEP-{30|60}");
		
		String[] splittedInner = StringSplitter.split(splittedSettings[6], "-");
		
		if (splittedInner.length != 2)
			throw new InvalidConfigException("Expected --- PBKD-{0|1}");
		
		if (splittedInner[0].compareTo("PBKD") != 0)
			throw new InvalidConfigException("Expected --- PBKD-{0|1}");
		
		if (splittedInner[1].compareTo("0") == 0)
			return 0;
		else if (splittedInner[1].compareTo("1") == 0)
			return 1;
		
		throw new InvalidConfigException("Expected --- PBKD-{0|1}");
	}
	
	/**
	 * Reads PIN only from index 1, so "PIN-1" gives true and "PIN-0" gives false.
	 */
	public static boolean isPinEnabled(String settings) throws InvalidConfigException {
		if (settings == null || settings.length() == 0)
			throw new InvalidConfigException("Expected --- ALGO-{HOTP|TOTP}:PIN-{0|1}:"
					+ "SHA-{1|256}:OTPLEN-{4|6|8|10}:MODE-{1|2|3|4}:ENC-{3DES|AES}:PBKD-{0|1}:TIMESTEP-{30|60}");
			
		String[] splittedSettings = StringSplitter.split(settings, ":");
		
		if (splittedSettings.length < 7 || splittedSettings.length > 9)
			throw new InvalidConfigException("Expected --- ALGO-{HOTP|TOTP}:PIN-{0|1}:"
					+ "SHA-{1|256}:OTPLEN-{4|6|8|10}:MODE-{1|2|3|4}:ENC-{3DES|AES}:PBKD-{0|1}:TIMESTEP-{30|60}");
		
		String[] splittedInner = StringSplitter.split(splittedSettings[1], "-");
		
		if (splittedInner.length != 2)
			throw new InvalidConfigException("Expected --- PIN-{0|1}");
		
		if (splittedInner[0].compareTo("PIN") != 0)
			throw new InvalidConfigException("Expected --- PIN-{0|1}");
		
		if (splittedInner[1].compareTo("0") == 0)
			return false;
		else if (splittedInner[1].compareTo("1") == 0)
			return true;
		
		throw new InvalidConfigException("Expected --- PIN-{0|1}");
	}
	
	/**
	 * Mode is the masked value plus one, so an even mode (2 or 4) means bit 1 of the fourth-last
	 * digit was set. For digit 2 (binary 010), (2 >> 1) & 3 = 1 gives mode 2, and this returns
	 * true.
	 */
	public static boolean isModeEven(String settings) throws InvalidConfigException {
		if (settings == null || settings.length() == 0)
			throw new InvalidConfigException("Expected --- ALGO-{HOTP|TOTP}:PIN-{0|1}:"
					+ "SHA-{1|256}:OTPLEN-{4|6|8|10}:MODE-{1|2|3|4}:ENC-{3DES|AES}:PBKD-{0|1}:TIMESTEP-{30|60}");
			
		String[] splittedSettings = StringSplitter.split(settings, ":");
		
		if (splittedSettings.length < 7 || splittedSettings.length > 9)
			throw new InvalidConfigException("Expected --- ALGO-{HOTP|TOTP}:PIN-{0|1}:"
					+ "SHA-{1|256}:OTPLEN-{4|6|8|10}:MODE-{1|2|3|4}:ENC-{3DES|AES}:PBKD-{0|1}:TIMESTEP-{30|60}");
		
		String[] splittedInner = StringSplitter.split(splittedSettings[4], "-");
		
		if (splittedInner.length != 2)
			throw new InvalidConfigException("Expected --- MODE-{1|2|3|4}");
		
		if (splittedInner[0].compareTo("MODE") != 0)
			throw new InvalidConfigException("Expected --- MODE-{1|2|3|4}");
		
		if (splittedInner[1].compareTo("1") == 0)
			return false;
		else if (splittedInner[1].compareTo("2") == 0)
			return true;
		else if (splittedInner[1].compareTo("3") == 0)
			return false;
		else if (splittedInner[1].compareTo("4") == 0)
			return true;
		
		throw new InvalidConfigException("Expected --- MODE-{1|2|3|4}");
	}
	
	/**
	 * Modes 3 and 4 come from masked values 2 and 3, so this returns true exactly when bit 2 of
	 * the fourth-last digit was set. For digit 5, it gives mode 3 and true.
	 */
	public static boolean isModeAboveTwo(String settings) throws InvalidConfigException {
		if (settings == null || settings.length() == 0)
			throw new InvalidConfigException("Expected --- ALGO-{HOTP|TOTP}:PIN-{0|1}:"
					+ "SHA-{1|256}:OTPLEN-{4|6|8|10}:MODE-{1|2|3|4}:ENC-{3DES|AES}:PBKD-{0|1}:TIMESTEP-{30|60}");
			
		String[] splittedSettings = StringSplitter.split(settings, ":");
		
		if (splittedSettings.length < 7 || splittedSettings.length > 9)
			throw new InvalidConfigException("Expected --- ALGO-{HOTP|TOTP}:PIN-{0|1}:"
					+ "SHA-{1|256}:OTPLEN-{4|6|8|10}:MODE-{1|2|3|4}:ENC-{3DES|AES}:PBKD-{0|1}:TIMESTEP-{30|60}");
		
		String[] splittedInner = StringSplitter.split(splittedSettings[4], "-");
		
		if (splittedInner.length != 2)
			throw new InvalidConfigException("Expected --- MODE-{1|2|3|4}");
		
		if (splittedInner[0].compareTo("MODE") != 0)
			throw new InvalidConfigException("Expected --- MODE-{1|2|3|4}");
		
		if (splittedInner[1].compareTo("1") == 0)
			return false;
		else if (splittedInner[1].compareTo("2") == 0)
			return false;
		else if (splittedInner[1].compareTo("3") == 0)
			return true;
		else if (splittedInner[1].compareTo("4") == 0)
			return true;
		
		throw new InvalidConfigException("Expected --- MODE-{1|2|3|4}");
	}
}
