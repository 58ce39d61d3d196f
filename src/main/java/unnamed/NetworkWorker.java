package unnamed;

import java.util.concurrent.BlockingQueue;

/** Performs queued requests over the network, caching what may be cached. */
public final class NetworkWorker extends Thread {
    private final BlockingQueue<QueuedRequest> queue;
    private final HttpNetwork network;
    private final ResponseCache cache;
    private final DeliveryTarget delivery;
    private volatile boolean quit;

    public NetworkWorker(BlockingQueue<QueuedRequest> queue, HttpNetwork network, ResponseCache cache, DeliveryTarget delivery) {
        this.queue = queue;
        this.network = network;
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
            QueuedRequest request;
            try {
                request = queue.take();
            } catch (InterruptedException e) {
                continue; // quit() interrupts the wait.
            }
            try {
                byte[] response = network.performRequest(request);
                request.addMarker("network-complete");
                if (request.shouldCache()) {
                    cache.put(request.getCacheKey(), response);
                }
                delivery.postResponse(request, response);
            } catch (Exception e) {
                delivery.postError(request, e);
            }
        }
    }
}
