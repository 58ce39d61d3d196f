package unnamed;

/** Hands a request's response or error back to the request. */
public interface DeliveryTarget {
    void postResponse(QueuedRequest request, byte[] response);

    void postError(QueuedRequest request, Exception error);
}
