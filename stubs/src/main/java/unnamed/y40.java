// Stand-in for the monitoring agent (proprietary, not served), under the name the code uses: the
// holder (a) of the configuration in force (b sets it, c reads it).
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class y40 {
    public static final y40 a = new y40();

    private volatile Map<String, Object> configuration = Collections.emptyMap();

    public void b(Map configuration) {
        this.configuration = Collections.unmodifiableMap(new HashMap<String, Object>(configuration));
    }

    public Map<String, Object> c() {
        return configuration;
    }
}
