// Stand-in for the Mobile Vision face detector (its detector runs inside Play services),
// under the name the code uses: a frame (from a bitmap, or luminance bytes), its bytes (b) and
// metadata (c: width f, height b, id c, rotation d, time e).
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.ByteBuffer;

public final class hp0 {
    private final ByteBuffer bytes;
    private final b metadata;

    private hp0(ByteBuffer bytes, b metadata) {
        this.bytes = bytes;
        this.metadata = metadata;
    }

    public ByteBuffer b() {
        return bytes;
    }

    public b c() {
        return metadata;
    }

    public static final class b {
        private final int width;
        private final int height;
        private final int id;
        private final int rotation;
        private final long time;

        b(int width, int height, int id, int rotation, long time) {
            this.width = width;
            this.height = height;
            this.id = id;
            this.rotation = rotation;
            this.time = time;
        }

        public int f() {
            return width;
        }

        public int b() {
            return height;
        }

        public int c() {
            return id;
        }

        public int d() {
            return rotation;
        }

        public long e() {
            return time;
        }
    }

    public static final class a {
        private ByteBuffer bytes;
        private int width;
        private int height;
        private int id;
        private int rotation;
        private long time;

        /** The bitmap's luminance, a byte a pixel. */
        public a b(Bitmap bitmap) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            byte[] luminance = new byte[width * height];
            for (int i = 0; i < pixels.length; i++) {
                luminance[i] = (byte) ((Color.red(pixels[i]) * 299 + Color.green(pixels[i]) * 587 + Color.blue(pixels[i]) * 114) / 1000);
            }
            bytes = ByteBuffer.wrap(luminance);
            return this;
        }

        /**
         * The format argument is ignored in this stub, unlike Mobile Vision's frame builder, which
         * throws IllegalArgumentException when the format is not NV16, NV21 or YV12.
         */
        public a d(ByteBuffer bytes, int width, int height, int format) {
            this.bytes = bytes;
            this.width = width;
            this.height = height;
            return this;
        }

        public a c(int id) {
            this.id = id;
            return this;
        }

        public a e(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public a f(long time) {
            this.time = time;
            return this;
        }

        public hp0 a() {
            return new hp0(bytes, new b(width, height, id, rotation, time));
        }
    }
}
