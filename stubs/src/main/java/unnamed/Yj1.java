// Stand-in for CameraX (it drives a camera, which Robolectric lacks), under the name the code uses:
// the preview use case; j0 hands it the view's surface provider (c).
package unnamed;

import android.util.Size;

public final class Yj1 {
    private Yj1() {
    }

    /** Where preview frames go. */
    public interface c {
    }

    public void j0(c surfaceProvider) {
    }

    public static final class a {
        public a c(Size resolution) {
            return this;
        }

        public a o(int rotation) {
            return this;
        }

        public a b(int rotation) {
            return this;
        }

        public Yj1 e() {
            return new Yj1();
        }
    }
}
