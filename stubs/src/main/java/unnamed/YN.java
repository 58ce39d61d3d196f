// Stand-in for the monitoring agent (proprietary, not served), under the name the code uses: a user
// action. What is reported in it is kept with it; leaving or cancelling closes it (and its open
// children), and a closed action takes no more reports.
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class YN {
    private static final AtomicInteger IDS = new AtomicInteger();

    private final int id = IDS.incrementAndGet();
    private final String name;
    private final List<YN> children = new CopyOnWriteArrayList<>();
    private final List<String> reports = new CopyOnWriteArrayList<>();
    private volatile String state = "open";

    YN(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** "open", "left" or "cancelled". */
    public String getState() {
        return state;
    }

    public List<String> getReports() {
        return reports;
    }

    public YN enterAction(String childName) {
        YN child = new YN(childName);
        children.add(child);
        return child;
    }

    public void report(String kind, Object... details) {
        if (state.equals("open")) {
            reports.add(p40.describe(kind, details));
        }
    }

    public void leaveAction(boolean leaveChildActions) {
        close("left", leaveChildActions);
    }

    public void cancel() {
        close("cancelled", true);
    }

    private void close(String how, boolean withChildren) {
        if (!state.equals("open")) {
            return;
        }
        if (withChildren) {
            for (YN child : children) {
                child.close(how, true);
            }
        }
        state = how;
        p40.report("action", name, how, reports);
    }
}
