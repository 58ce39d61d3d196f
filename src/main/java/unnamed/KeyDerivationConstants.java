package unnamed;

/**
 * Inputs of CryptoHelper.hashKeyDerivation beside the PIN and salt. The values used by the token
 * server are not part of this project; these are plain ones.
 */
public final class KeyDerivationConstants {
    public static final String inputKey = "key";
    public static final String inputValue = "value";
    public static final int iterationCount = 1000;

    private KeyDerivationConstants() {
    }
}
