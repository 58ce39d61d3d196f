// Stand-in for the monitoring agent (proprietary, not served): an activity's id, the same for the
// same activity.
package unnamed;

import android.app.Activity;

public final class ActivityIds {
    private ActivityIds() {
    }

    public static int of(Activity activity) {
        return System.identityHashCode(activity);
    }
}
