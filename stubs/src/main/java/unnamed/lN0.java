// Stand-in for CameraX (it drives a camera, which Robolectric lacks), under the name the code uses:
// the lifecycle owner (an activity) that use cases are bound to.
package unnamed;

public interface lN0 {
}
