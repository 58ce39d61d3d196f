// Stand-in for CameraX (not served on the registries this build reaches), under the name the code uses:
// the lifecycle owner (an activity) that use cases are bound to.
package unnamed;

public interface lN0 {
}
