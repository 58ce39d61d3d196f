package unnamed;

import java.util.List;

/** Samples grouped between ordered boundary times. */
public interface SampleIndex {
    /** The index of the first boundary after timeUs, or -1 for none. */
    int nextIndexAfter(long timeUs);

    int getCount();

    long getTime(int index);

    /** The samples shown at timeUs. */
    List getSamples(long timeUs);
}
