// Stand-in for CameraX (it drives a camera, which Robolectric lacks), under the name the code uses:
// a focus and metering action on a point.
package unnamed;

public final class zm0 {
    private zm0() {
    }

    public static final class a {
        public a(O01 point) {
        }

        public zm0 b() {
            return new zm0();
        }
    }
}
