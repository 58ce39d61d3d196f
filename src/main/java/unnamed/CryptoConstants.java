package unnamed;

/**
 * Algorithm names that CryptoHelper.decodeString reads from hidden bytes. The hidden values are not
 * part of this project: these arrays only have the lengths read, so the names they give are not
 * real algorithm names and what needs them stops there.
 */
public final class CryptoConstants {
    public static final byte[] keyAlgorithmBytes = new byte[6];
    public static final byte[] defaultTransformationBytes = new byte[20];
    public static final byte[] aesTransformationBytes = new byte[20];
    public static final byte[] keyLabelBytes = new byte[3];

    /** otpModuli[n] is 10 to the n. */
    public static final int[] otpModuli = {1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000};

    private CryptoConstants() {
    }
}
