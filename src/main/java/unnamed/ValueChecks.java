package unnamed;

public final class ValueChecks {
    private ValueChecks() {
    }

    /** A value to encode must be there. */
    public static void check(Object value) {
        if (value == null) {
            throw new NullPointerException("null value to encode");
        }
    }
}
