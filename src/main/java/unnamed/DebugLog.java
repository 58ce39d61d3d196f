package unnamed;

import android.util.Log;

/**
 * The token SDK's log: level 1 for entry into an operation, 2 for its details.
 */
public final class DebugLog {
    private DebugLog() {
    }

    public static void log(String message, int level) {
        Log.println(level <= 1 ? Log.INFO : Log.DEBUG, "EzToken", message);
    }
}
