/*
 * An unchecked exception that carries only a message, no cause.
 */
package unnamed;

public class InvalidConfigException extends RuntimeException {
    public InvalidConfigException(String message) {
        super(message);
    }
}
