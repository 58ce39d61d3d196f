package unnamed;

/**
 * Iteration count of the next key stretching; callers set it for one derivation and put the
 * default back.
 */
public final class KeyDerivationConfig {
    public static int iterations = 5000;

    private KeyDerivationConfig() {
    }
}
