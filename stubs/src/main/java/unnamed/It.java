// Stand-in for CameraX (it drives a camera, which Robolectric lacks), under the name the code uses:
// a bound camera; its control (a) takes focus actions (m), which a fixed blank frame ignores.
package unnamed;

public final class It {
    private final a control = new a();

    public a a() {
        return control;
    }

    public static final class a {
        public void m(zm0 action) {
        }
    }
}
