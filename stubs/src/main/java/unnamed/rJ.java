// Stand-in for CameraX (not served on the registries this build reaches), under the name the code uses:
// the executor of a context's main thread (h).
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class rJ {
    private rJ() {
    }

    public static Executor h(Context context) {
        return context.getMainExecutor();
    }
}
