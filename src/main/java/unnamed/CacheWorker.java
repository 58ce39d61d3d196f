/*
 * Takes requests from the cache queue and looks each one up by its cache key. A hit is delivered
 * straight from the cached bytes; a miss is marked and moved to the network queue.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;

/** Answers queued requests from the cache; a miss goes on to the network queue. */
public final class CacheWorker extends QueueWorker {
    private final BlockingQueue<QueuedRequest> networkQueue;
    private final ResponseCache cache;
    private final DeliveryTarget delivery;

    public CacheWorker(BlockingQueue<QueuedRequest> cacheQueue, BlockingQueue<QueuedRequest> networkQueue, ResponseCache cache,
                       DeliveryTarget delivery) {
        super(cacheQueue);
        this.networkQueue = networkQueue;
        this.cache = cache;
        this.delivery = delivery;
    }

    @Override
    void handle(QueuedRequest request) {
        byte[] cached = cache.get(request.getCacheKey());
        // Only a null lookup counts as a miss, so an empty array is delivered as a hit.
        if (cached == null) {
            // The marker is added before the request moves on, so it is recorded ahead of any
            // network handling.
            request.addMarker("cache-miss");
            networkQueue.add(request);
        } else {
            request.addMarker("cache-hit");
            delivery.postResponse(request, cached);
        }
    }
}
