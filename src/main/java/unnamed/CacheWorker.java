package unnamed;

import java.util.concurrent.BlockingQueue;

/** Answers queued requests from the cache; a miss goes on to the network queue. */
public final class CacheWorker extends Thread {
    private final BlockingQueue<QueuedRequest> cacheQueue;
    private final BlockingQueue<QueuedRequest> networkQueue;
    private final ResponseCache cache;
    private final DeliveryTarget delivery;
    private volatile boolean quit;

    public CacheWorker(BlockingQueue<QueuedRequest> cacheQueue, BlockingQueue<QueuedRequest> networkQueue, ResponseCache cache,
                       DeliveryTarget delivery) {
        this.cacheQueue = cacheQueue;
        this.networkQueue = networkQueue;
        this.cache = cache;
        this.delivery = delivery;
    }

    public void quit() {
        quit = true;
        interrupt();
    }

    @Override
    public void run() {
        while (!quit) {
            try {
                QueuedRequest request = cacheQueue.take();
                byte[] cached = cache.get(request.getCacheKey());
                if (cached == null) {
                    request.addMarker("cache-miss");
                    networkQueue.put(request);
                } else {
                    request.addMarker("cache-hit");
                    delivery.postResponse(request, cached);
                }
            } catch (InterruptedException e) {
                // quit() interrupts the wait.
            }
        }
    }
}
