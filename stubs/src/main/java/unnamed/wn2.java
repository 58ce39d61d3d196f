// Stand-in for CameraX (it drives a camera, which Robolectric lacks), under the name the code uses:
// the viewport: aspect ratio and rotation of what is shown.
package unnamed;

import android.util.Rational;

public final class wn2 {
    private wn2() {
    }

    public static final class a {
        public a(Rational aspectRatio, int rotation) {
        }

        public a c(int scaleType) {
            return this;
        }

        public wn2 a() {
            return new wn2();
        }
    }
}
