package unnamed;

/**
 * Checks of serial numbers and codes, which end in a UPC-A check digit.
 */
public final class OtpValidator {
    private OtpValidator() {
    }

    /** A serial is twelve digits ending in their check digit. */
    public static void verifySerialNo(String serial) throws ValidationException {
        if (serial == null || serial.length() != 12) {
            throw new ValidationException("Serial number must have 12 digits");
        }
        verifyCheckDigit(serial);
    }

    /** The code is all digits, and its last one is the check digit of the others. */
    public static void verifyCheckDigit(String code) throws ValidationException {
        if (code == null || code.length() < 2 || !code.chars().allMatch(Character::isDigit)) {
            throw new ValidationException("Code must be digits: [" + code + "]");
        }
        int sum = 0;
        for (int i = code.length() - 2, weight = 3; i >= 0; i--, weight = 4 - weight) {
            sum += (code.charAt(i) - '0') * weight;
        }
        if ((10 - sum % 10) % 10 != code.charAt(code.length() - 1) - '0') {
            throw new ValidationException("Check digit mismatch: [" + code + "]");
        }
    }

    public static long parseSerial(String serial) throws ValidationException {
        verifySerialNo(serial);
        return Long.parseLong(serial);
    }

    /** A settings code: its last four digits carry the settings and the check digit. */
    public static void validate(String code) throws ValidationException {
        verifyCheckDigit(code);
        if (code.length() < 4) {
            throw new ValidationException("Code too short: [" + code + "]");
        }
    }
}
