// Stand-in for CameraX (it drives a camera, which Robolectric lacks), under the name the code uses:
// the recorder (i builds one); e0 prepares a recording to a file, whose start (j) gives it.
package unnamed;

import android.content.Context;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

public final class WC1 {
    private WC1() {
    }

    public Pending e0(Context context, Ti0 output) {
        return new Pending(output);
    }

    public static final class Pending {
        private final Ti0 output;

        Pending(Ti0 output) {
            this.output = output;
        }

        public gD1 j(Executor executor, Consumer<El2> listener) {
            return new gD1(output, executor, listener);
        }
    }

    public static final class i {
        public i d(Go1 qualitySelector) {
            return this;
        }

        public WC1 c() {
            return new WC1();
        }
    }
}
