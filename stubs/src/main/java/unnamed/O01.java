// Stand-in for CameraX (it drives a camera, which Robolectric lacks), under the name the code uses:
// a point of the preview to meter and focus on; a (the view's factory) makes one (b).
package unnamed;

public final class O01 {
    private O01() {
    }

    public static final class a {
        public O01 b(float x, float y) {
            return new O01();
        }
    }
}
