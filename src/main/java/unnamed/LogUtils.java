/*
 * Forwards a logger and an error to LogSink.log and keeps no state.
 */
package unnamed;

public abstract class LogUtils {
  public static final void reportError(Logger logger, Throwable error) {
    LogSink.log(logger, error);
  }
}
