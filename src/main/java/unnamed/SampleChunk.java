/*
 * Holds a run of samples with its start time and duration, both in microseconds. The constructor
 * stores the list as passed, without copying it.
 */
package unnamed;

import java.util.List;

/** Samples shown from startTimeUs for durationUs. */
public final class SampleChunk {
    public final List samples;
    public final long startTimeUs;
    public final long durationUs;

    public SampleChunk(List samples, long startTimeUs, long durationUs) {
        this.samples = samples;
        this.startTimeUs = startTimeUs;
        this.durationUs = durationUs;
    }
}
