// Stand-in for CameraX (not served on the registries this build reaches), under the name the code uses:
// a future whose listeners (a) run on an executor once its value is set.
package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class yO0<T> {
    private final T value;

    yO0(T value) {
        this.value = value;
    }

    public void a(Runnable listener, Executor executor) {
        executor.execute(listener);
    }

    public T get() throws ExecutionException, InterruptedException {
        return value;
    }
}
