// Stand-in for the Upass vendor SDK's exception (the vendor's engine is not served anywhere).
package unnamed;

public class SdkException extends RuntimeException {
    public SdkException(String message) {
        super(message);
    }
}
