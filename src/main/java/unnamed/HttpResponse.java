package unnamed;

/** An HTTP response, as far as HttpException reads it. */
public interface HttpResponse {
    int getStatusCode();
}
