// Stand-in for CameraX (it drives a camera, which Robolectric lacks), under the name the code uses:
// a group of use cases bound together under one viewport.
package unnamed;

public final class Vg2 {
    private Vg2() {
    }

    public static final class a {
        public a d(wn2 viewPort) {
            return this;
        }

        public a a(Object useCase) {
            return this;
        }

        public Vg2 b() {
            return new Vg2();
        }
    }
}
