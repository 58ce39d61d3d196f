/*
 * Drives RequestQueue with an in-memory ResponseCache and a fake HttpNetwork. Cacheable requests
 * are routed to the cache queue and the rest to the network queue. Dispatcher threads serve them
 * from cache or network, and results come back through the main looper, which the test idles by
 * hand until all four requests finish.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class RequestQueueTest {
    /**
     * Concurrent because dispatcher threads read and write the cache while the test thread reads
     * it afterward.
     */
    private final Map<String, byte[]> cached = new ConcurrentHashMap<>();
    private final List<String> fetched = new ArrayList<>();
    private final List<String> delivered = new ArrayList<>();

    private final ResponseCache cache = new ResponseCache() {
        @Override
        public byte[] get(String key) {
            return cached.get(key);
        }

        @Override
        public void put(String key, byte[] data) {
            cached.put(key, data);
        }
    };

    private final HttpNetwork network = request -> {
        // Locked because fetches can come from more than one dispatcher thread.
        synchronized (fetched) {
            fetched.add(request.getCacheKey());
        }
        // The "down" key makes the fetch fail, and its message is expected to reach deliverError.
        if (request.getCacheKey().equals("down")) {
            throw new IOException("unreachable");
        }
        return ("body of " + request.getCacheKey()).getBytes(StandardCharsets.UTF_8);
    };

    private class Request extends QueuedRequest {
        private final String key;
        private final boolean cacheable;

        Request(String key, boolean cacheable) {
            this.key = key;
            this.cacheable = cacheable;
        }

        @Override
        public boolean shouldCache() {
            return cacheable;
        }

        @Override
        public String getCacheKey() {
            return key;
        }

        @Override
        public void deliverResponse(byte[] response) {
            delivered.add(new String(response, StandardCharsets.UTF_8));
        }

        @Override
        public void deliverError(Exception error) {
            delivered.add(key + " failed: " + error.getMessage());
        }
    }

    @Test
    public void requestsGoThroughCacheOrNetworkAndFinishOnTheMainThread() throws Exception {
        cached.put("hit", "cached body".getBytes(StandardCharsets.UTF_8));
        RequestQueue queue = new RequestQueue(cache, network, 2);
        queue.add(new Request("hit", true));
        queue.add(new Request("miss", true));
        queue.add(new Request("live", false));
        queue.add(new Request("down", false));
        // Routing happens at add time, before start: the two cacheable requests go to the cache
        // queue and the other two to the network queue.
        assertEquals(2, queue.cacheQueue.size());
        assertEquals(2, queue.networkQueue.size());

        queue.start();
        long deadline = System.currentTimeMillis() + 5000;
        // Deliveries run on the main looper, so it is idled repeatedly, with five seconds as the
        // bound.
        while (delivered.size() < 4 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        queue.stop();
        queue.cacheDispatcher.join(1000);
        queue.dispatchers[1].join(1000);
        assertFalse(queue.cacheDispatcher.isAlive() || queue.dispatchers[1].isAlive());

        // There are three fetches: hit is served from the cache, miss falls through to the network
        // and is then stored, and live is fetched but, being non-cacheable, not stored.
        assertEquals(3, fetched.size());
        assertTrue(fetched.containsAll(List.of("miss", "live", "down")));
        assertTrue(delivered.containsAll(List.of("cached body", "body of miss", "body of live", "down failed: unreachable")));
        assertTrue(cached.containsKey("miss") && !cached.containsKey("live"));
        assertTrue(queue.currentRequests.isEmpty());
    }
}
