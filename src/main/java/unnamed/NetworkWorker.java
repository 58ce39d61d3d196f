/*
 * Takes each request, performs it over the network, caches the body when the request allows, and
 * hands response or error to the delivery target, which finishes it.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;

/** Performs queued requests over the network, caching what may be cached. */
public final class NetworkWorker extends QueueWorker {
    private final HttpNetwork network;
    private final ResponseCache cache;
    private final DeliveryTarget delivery;

    public NetworkWorker(BlockingQueue<QueuedRequest> queue, HttpNetwork network, ResponseCache cache, DeliveryTarget delivery) {
        super(queue);
        this.network = network;
        this.cache = cache;
        this.delivery = delivery;
    }

    @Override
    void handle(QueuedRequest request) {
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
