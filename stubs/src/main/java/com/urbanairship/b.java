// Stand-in for the analytics SDK's privacy manager (not served here), under the shortened names the
// code uses: k(feature) tells whether a feature is enabled, c.f is the analytics feature. Features
// are off until the app enables them.
package com.urbanairship;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class b {
    private final Set<c> enabled;

    public b(c... enabled) {
        this.enabled = new HashSet<>(Arrays.asList(enabled));
    }

    public boolean k(c feature) {
        return enabled.contains(feature);
    }

    public static final class c {
        public static final c f = new c();

        private c() {
        }
    }
}
