package unnamed;

public abstract class LogUtils {
  public static final void reportError(Logger $this$reportError, Throwable error) {
    LogSink.log($this$reportError, error);
  }
}
