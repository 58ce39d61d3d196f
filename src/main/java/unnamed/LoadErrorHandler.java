package unnamed;

/** Decides what happens after a load fails. */
public interface LoadErrorHandler {
    /** A failed load. */
    interface LoadErrorInfo {
    }
}
