package unnamed;

/** A value that names no constant. */
public final class UnknownValueException extends Exception {
    public UnknownValueException(String message) {
        super(message);
    }
}
