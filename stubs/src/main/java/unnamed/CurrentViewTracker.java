// Stand-in for the monitoring agent (proprietary, not served): the activity in front, by name.
package unnamed;

import android.app.Activity;

public final class CurrentViewTracker {
    private volatile String current;

    public void onResume(Activity activity) {
        current = activity.getClass().getSimpleName();
    }

    public void onPause() {
        current = null;
    }

    public String current() {
        return current;
    }
}
