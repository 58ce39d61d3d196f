// Stand-in for the monitoring agent (proprietary, not served), under the name the code uses: the
// configuration listeners (a adds one).
package unnamed;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Kx0 {
    private static final List<UF> LISTENERS = new CopyOnWriteArrayList<>();

    private Kx0() {
    }

    public static void a(UF listener) {
        LISTENERS.add(listener);
    }

    static void notify(Map<String, Object> configuration) {
        for (UF listener : LISTENERS) {
            listener.a(configuration);
        }
    }
}
