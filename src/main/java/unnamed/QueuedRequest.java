package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A request that a RequestQueue runs: the library's caller gives its cache key and receives its
 * response or error. Requests run in the order they were added.
 */
public abstract class QueuedRequest implements Comparable<QueuedRequest> {
    public final List<String> markers = new ArrayList<>();
    private RequestQueue requestQueue;
    private int sequence;

    public void setRequestQueue(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void addMarker(String marker) {
        synchronized (markers) {
            markers.add(marker);
        }
    }

    /** Whether a response may come from, and goes to, the cache. */
    public boolean shouldCache() {
        return true;
    }

    public abstract String getCacheKey();

    public abstract void deliverResponse(byte[] response);

    public abstract void deliverError(Exception error);

    /** Delivered: the request leaves its queue. */
    void finish(String marker) {
        addMarker(marker);
        if (requestQueue != null) {
            requestQueue.finish(this);
        }
    }

    @Override
    public int compareTo(QueuedRequest other) {
        return Integer.compare(sequence, other.sequence);
    }
}
