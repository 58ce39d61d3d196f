// Stand-in for CameraX (it drives a camera, which Robolectric lacks), under the name the code uses:
// where a recording goes: a file, with a size limit in bytes.
package unnamed;

import java.io.File;

public final class Ti0 {
    final File file;

    private Ti0(File file) {
        this.file = file;
    }

    public static final class a {
        private final File file;

        public a(File file) {
            this.file = file;
        }

        public a a(long fileSizeLimit) {
            return this;
        }

        public Ti0 c() {
            return new Ti0(file);
        }
    }
}
