package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Date;

/**
 * The token SDK's log: level 1 for entry into an operation, 2 for its details. Off until enabled;
 * then mode 1 writes level 1 to the log file, mode 2 (debug) both levels, mode 3 (console) both
 * levels to the system log.
 */
public final class DebugLog {
    private static volatile boolean enabled;
    private static volatile int mode = 1;
    private static volatile File logFile;

    private DebugLog() {
    }

    public static File file(Context context) {
        return new File(context.getFilesDir(), "eztoken.log");
    }

    public static void configure(Context context, boolean enable, int logMode) {
        logFile = file(context);
        mode = logMode;
        enabled = enable;
    }

    public static synchronized void log(String message, int level) {
        if (!enabled) {
            return;
        }
        if (mode == 3) {
            Log.println(level <= 1 ? Log.INFO : Log.DEBUG, "EzToken", message);
        } else if (level <= mode) {
            try (Writer writer = new FileWriter(logFile, true)) {
                writer.write(new Date() + " " + message + "\n");
            } catch (IOException e) {
                Log.w("EzToken", "log file: " + e.getMessage());
            }
        }
    }
}
