/*
 * Runs delivery on the given handler's thread; each posted task hands the response or error to the
 * request, then finishes it.
 */
package unnamed;

import android.os.Handler;

/** Delivers on a Handler's thread, then finishes the request. */
public final class HandlerDelivery implements DeliveryTarget {
    private final Handler handler;

    public HandlerDelivery(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void postResponse(QueuedRequest request, byte[] response) {
        handler.post(() -> {
            request.deliverResponse(response);
            // Finishing after delivery makes "done" the last marker and releases the request from
            // its queue.
            request.finish("done");
        });
    }

    @Override
    public void postError(QueuedRequest request, Exception error) {
        handler.post(() -> {
            request.deliverError(error);
            request.finish("done");
        });
    }
}
