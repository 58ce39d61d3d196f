/*
 * Unchecked exception holding an HttpResponse; its message is "HTTP " plus the status code, such
 * as "HTTP 404".
 */
package unnamed;

public final class HttpException extends RuntimeException {
    private final HttpResponse response;

    public HttpException(HttpResponse response) {
        super("HTTP " + response.getStatusCode());
        this.response = response;
    }
}
