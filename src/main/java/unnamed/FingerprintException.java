/*
 * Checked, message-only error raised by FingerprintLog entry points on failure.
 */
package unnamed;

public class FingerprintException extends Exception {
    public FingerprintException(String message) {
        super(message);
    }
}
