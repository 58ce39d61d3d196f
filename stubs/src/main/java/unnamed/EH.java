// Stand-in for CameraX (not served on the registries this build reaches), under the name the code uses:
// a consumer of values.
package unnamed;

public interface EH<T> {
    void accept(T value);
}
