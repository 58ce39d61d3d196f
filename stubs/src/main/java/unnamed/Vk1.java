// Stand-in for CameraX (it drives a camera, which Robolectric lacks), under the name the code uses:
// the camera provider (f gets it). Binding (d, e) completes at once and gives the camera; i
// unbinds all.
package unnamed;

import android.content.Context;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public final class Vk1 {
    private Vk1() {
    }

    public static ListenableFuture<Vk1> f(Context context) {
        return Futures.immediateFuture(new Vk1());
    }

    public void i() {
    }

    public It d(lN0 owner, sv selector, Vg2 group) {
        return new It();
    }

    public It e(lN0 owner, sv selector, Object... useCases) {
        return new It();
    }
}
