package unnamed;

/** Where output starts. */
public final class SeekConfig {
    private SeekConfig() {
    }

    /** The start time, and whether what lies before it follows at the end. */
    public static final class SeekPoint {
        public final long startTimeUs;
        public final boolean outputAll;

        public SeekPoint(long startTimeUs, boolean outputAll) {
            this.startTimeUs = startTimeUs;
            this.outputAll = outputAll;
        }
    }
}
