package unnamed;

/**
 * Makes an OTP token from a serial number, an activation code and the user's random event data.
 */
public interface DeviceFactory {
    OtpToken createDevice(String serialNo, String activationCode, String rnd, boolean preventApply)
            throws NotSupportedException, CryptoException, InvalidConfigException;
}
