package unnamed;

/** A logger that errors are reported to. */
public interface Logger {
}
