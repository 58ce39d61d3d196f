// Stand-in for the Upass vendor SDK's device-binding and OTP engine (the vendor's engine is not
// served anywhere). It keeps its state in memory: binding the device derives a shared secret (SSK)
// from the app key given to initialize, the device id and the binding inputs; every code is an
// HMAC-SHA256 code over that secret. A failing call returns null (or false), or throws, and records
// its error: the last error is the SDK's, one for the engine and its utilities (SdkUtils).
package unnamed;

public class CryptoEngine {
    private final String deviceId;
    private final int digits;
    private byte[] appKey;
    private byte[] ssk;
    private String regCode;
    private boolean confirmed;
    private int retriesLeft = 3;
    private final long[] stepMillis = {30000, 30000, 30000};
    private static int lastErrorCode;
    private static String lastErrorMessage = "";
    private static String lastErrorReasons = "";

    public CryptoEngine(String deviceId, int digits) {
        if (deviceId == null || deviceId.isEmpty()) {
            error(1001, "Invalid parameter", "CryptoEngine: device id is empty");
            throw new SdkException("Device id is empty");
        }
        this.deviceId = deviceId;
        this.digits = digits;
    }

    public void initialize(String appKey) {
        if (appKey == null || appKey.isEmpty()) {
            error(1001, "Invalid parameter", "initialize: app key is empty");
            throw new SdkException("App key is empty");
        }
        this.appKey = SdkUtils.sha256(appKey.getBytes());
    }

    public void setActive(boolean active) {
        // Marks the span of one bridge call; the stand-in keeps no per-call state.
    }

    /** Binds the device: the SSK comes from the inputs; gives "regCode:bundleKey". */
    public String bindDevice(String userId, String activationCode, String pin) {
        if (!valid("bindDevice", userId, activationCode, pin)) {
            return null;
        }
        bind(SdkUtils.hmac(appKey, "BIND", deviceId, userId, activationCode, pin));
        return regCode + ":" + SdkUtils.hex(SdkUtils.hmac(ssk, "BUNDLE"));
    }

    /** Binds the device from a seed the server gave; gives the registration code. */
    public String registerBySskSeed(String seed, String userId, String pin) {
        if (!valid("registerBySskSeed", seed, userId, pin)) {
            return null;
        }
        bind(SdkUtils.hmac(appKey, "SEED", deviceId, seed, userId, pin));
        return regCode;
    }

    /** The server confirms the binding with its registration code; wrong codes use up the retries. */
    public boolean updateSskWithRegCode(String code) {
        if (!bound("updateSskWithRegCode")) {
            return false;
        }
        if (regCode.equals(code)) {
            confirmed = true;
            return true;
        }
        if (--retriesLeft <= 0) {
            ssk = null;
            error(3002, "Binding locked", "too many wrong registration codes");
        } else {
            error(3001, "Registration code mismatch", retriesLeft + " tries left");
        }
        return false;
    }

    public String generateRegistrationCode() {
        return bound("generateRegistrationCode") ? regCode : null;
    }

    public String generateSskSeed(String input) {
        return valid("generateSskSeed", input) && bound("generateSskSeed") ? SdkUtils.hex(SdkUtils.hmac(ssk, "SEED", input)) : null;
    }

    public String generateOtp(String pin, String data, String extra) {
        return valid("generateOtp", pin) && bound("generateOtp") ? SdkUtils.timeCode(ssk, stepMillis[1], digits, "OTP", pin, data, extra) : null;
    }

    public String generateTotp() {
        return bound("generateTotp") ? SdkUtils.timeCode(ssk, stepMillis[0], digits, "TOTP") : null;
    }

    public String generateChallengeResponse(String challenge, String a2, String a3, String a4) {
        return valid("generateChallengeResponse", challenge) && bound("generateChallengeResponse")
                ? SdkUtils.timeCode(ssk, stepMillis[2], 8, "CR", challenge, a2, a3, a4) : null;
    }

    public String createChallengeResponse(String challenge) {
        return valid("createChallengeResponse", challenge) && bound("createChallengeResponse")
                ? SdkUtils.truncate(SdkUtils.hmac(ssk, "CR", challenge), 8) : null;
    }

    /** True once the device is bound and the server has confirmed it. */
    public boolean isValidStates() {
        return ssk != null && confirmed;
    }

    public void setVerificationRetry(int retries) {
        if (retries < 1) {
            error(1002, "Invalid retry count", String.valueOf(retries));
            throw new SdkException(lastErrorMessage);
        }
        retriesLeft = retries;
    }

    /** The time steps, in milliseconds, of TOTPs, OTPs and challenge responses. */
    public void setTimeStepInterval(int totpStep, int otpStep, int crStep) {
        if (totpStep <= 0 || otpStep <= 0 || crStep <= 0) {
            error(1003, "Invalid time step", totpStep + "," + otpStep + "," + crStep);
            throw new SdkException(lastErrorMessage);
        }
        stepMillis[0] = totpStep;
        stepMillis[1] = otpStep;
        stepMillis[2] = crStep;
    }

    public static int getLastErrorCode() {
        return lastErrorCode;
    }

    public static String getLastErrorMessage() {
        return lastErrorMessage;
    }

    public static String getLastErrorReasons() {
        return lastErrorReasons;
    }

    private void bind(byte[] secret) {
        ssk = secret;
        regCode = SdkUtils.truncate(SdkUtils.hmac(ssk, "REG"), 8);
        confirmed = false;
    }

    private boolean valid(String call, String... inputs) {
        if (appKey == null) {
            return error(1000, "Engine not initialized", call);
        }
        for (int i = 0; i < inputs.length; i++) {
            if (inputs[i] == null || inputs[i].isEmpty()) {
                return error(1001, "Invalid parameter", call + ": argument " + (i + 1) + " is empty");
            }
        }
        return true;
    }

    private boolean bound(String call) {
        return ssk != null || error(2001, "Device not bound", call);
    }

    static boolean error(int code, String message, String reasons) {
        lastErrorCode = code;
        lastErrorMessage = message;
        lastErrorReasons = reasons;
        return false;
    }
}
