package unnamed;

import java.io.IOException;

/** Performs a request over the network and gives its response body. */
public interface HttpNetwork {
    byte[] performRequest(QueuedRequest request) throws IOException;
}
