// Stand-in for the monitoring agent (proprietary, not served): takes an app-start measurement for
// each step, in milliseconds since the tracker began.
package unnamed;

import android.os.SystemClock;

public final class AppStartupTracker {
    private final long begin = SystemClock.elapsedRealtime();

    public void record(StartupEvent event) {
        s40.add(new ua(event.name(), SystemClock.elapsedRealtime() - begin));
    }
}
