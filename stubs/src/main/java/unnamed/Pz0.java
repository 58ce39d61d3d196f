// Stand-in for CameraX (it drives a camera, which Robolectric lacks), under the name the code uses:
// the still capture use case. There is no camera here: a capture (J0) hands back a blank
// (white) JPEG frame of the size asked for (or 640x480), unrotated.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Size;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Executor;

public final class Pz0 {
    private final Size resolution;

    private Pz0(Size resolution) {
        this.resolution = resolution;
    }

    /** Sets the flash mode; a blank frame needs no flash. */
    public void D0(int flashMode) {
    }

    public void J0(Executor executor, e callback) {
        Bitmap frame = Bitmap.createBitmap(resolution.getWidth(), resolution.getHeight(), Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.WHITE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        executor.execute(() -> callback.onCaptureSuccess(new androidx.camera.core.d(jpeg.toByteArray(), 0)));
    }

    /** Hears the outcome of a capture. */
    public abstract static class e {
        public void onCaptureSuccess(androidx.camera.core.d image) {
        }
    }

    public static final class b {
        private Size resolution = new Size(640, 480);

        public b c(Size resolution) {
            this.resolution = resolution;
            return this;
        }

        public b p(int rotation) {
            return this;
        }

        public b h(int mode) {
            return this;
        }

        public Pz0 e() {
            return new Pz0(resolution);
        }
    }
}
