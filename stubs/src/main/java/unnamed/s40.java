// Stand-in for the monitoring agent (proprietary, not served), under the name the code uses: the
// app-start measurements taken so far (b), in the order taken.
package unnamed;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class s40 {
    private static final Queue<ua> MEASUREMENTS = new ConcurrentLinkedQueue<>();

    private s40() {
    }

    public static Object b() {
        return MEASUREMENTS;
    }

    static void add(ua measurement) {
        MEASUREMENTS.add(measurement);
    }
}
