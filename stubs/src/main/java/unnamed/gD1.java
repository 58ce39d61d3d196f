// Stand-in for CameraX (it drives a camera, which Robolectric lacks), under the name the code uses:
// a running recording; j stops it, which writes its file and finalizes it.
package unnamed;

import androidx.core.util.Consumer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

public final class gD1 {
    private final Ti0 output;
    private final Executor executor;
    private final Consumer<El2> listener;
    private final long started = System.currentTimeMillis();
    private boolean stopped;

    gD1(Ti0 output, Executor executor, Consumer<El2> listener) {
        this.output = output;
        this.executor = executor;
        this.listener = listener;
        executor.execute(() -> listener.accept(new El2.Start()));
        executor.execute(() -> listener.accept(new El2.e()));
    }

    public void j() {
        if (stopped) {
            return;
        }
        stopped = true;
        try (FileOutputStream out = new FileOutputStream(output.file)) {
            out.write(("recording of " + (System.currentTimeMillis() - started) + " ms, no camera").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        executor.execute(() -> listener.accept(new El2.a()));
    }
}
