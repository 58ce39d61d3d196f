/*
 * Checked, message-only error from the account store's EzAccount calls.
 */
package unnamed;

public class EzAccountException extends Exception {
    public EzAccountException(String message) {
        super(message);
    }
}
