// Stand-in for the monitoring agent (proprietary, not served): the started activities; the app is in
// the foreground while one is started, and each change is recorded.
package unnamed;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class VisibilityManager {
    private final Set<Integer> started = ConcurrentHashMap.newKeySet();

    public void onStart(int activityId) {
        if (started.isEmpty()) {
            p40.report("foreground");
        }
        started.add(activityId);
    }

    public void onPause(int activityId) {
        p40.report("pause", activityId);
    }

    /** An activity stopped for a configuration change comes back at once, so it stays counted. */
    public void onStop(int activityId, boolean changingConfigurations) {
        if (!changingConfigurations && started.remove(activityId) && started.isEmpty()) {
            p40.report("background");
        }
    }

    public boolean isForeground() {
        return !started.isEmpty();
    }
}
