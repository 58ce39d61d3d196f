// Stand-in for CameraX (not served on the registries this build reaches), under the name the code uses:
// the camera provider (f gets it). Binding (d, e) completes at once and gives the camera; i
// unbinds all.
package unnamed;

import android.content.Context;

public final class Vk1 {
    private Vk1() {
    }

    public static yO0<Vk1> f(Context context) {
        return new yO0<>(new Vk1());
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
