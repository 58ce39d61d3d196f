// Stand-in for the monitoring agent (proprietary, not served), under the name the code uses: one
// app-start measurement, its name (a) and value in milliseconds (b).
package unnamed;

public final class ua {
    private final String name;
    private final double value;

    public ua(String name, double value) {
        this.name = name;
        this.value = value;
    }

    public String a() {
        return name;
    }

    public double b() {
        return value;
    }
}
