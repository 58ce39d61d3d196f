/*
 * Debug-level logging through a static call or the shared instance.
 */
package unnamed;

import android.util.Log;

public final class DebugLogger {
    private static final DebugLogger INSTANCE = new DebugLogger();

    public static DebugLogger getInstance() {
        return INSTANCE;
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * Formats with String.format under the tag "DebugLogger"; a format that doesn't match its args
     * throws.
     */
    public void log(String format, Object... args) {
        Log.d("DebugLogger", String.format(format, args));
    }
}
