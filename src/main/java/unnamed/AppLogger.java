/*
 * Logs at info level; a null message is logged as "null" through String.valueOf.
 */
package unnamed;

import android.util.Log;

public final class AppLogger {
    private AppLogger() {
    }

    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
