package unnamed;

import android.util.Log;

public final class LogSink {
    private LogSink() {
    }

    /** Logs an error under the logger's name. */
    public static void log(Logger logger, Throwable error) {
        Log.e(logger.getClass().getSimpleName(), String.valueOf(error.getMessage()), error);
    }
}
