/*
 * An unchecked exception that carries only a message, no cause.
 */
package unnamed;

public class NotSupportedException extends RuntimeException {
    public NotSupportedException(String message) {
        super(message);
    }
}
