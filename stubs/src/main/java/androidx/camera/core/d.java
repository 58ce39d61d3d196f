// Stand-in for CameraX (it drives a camera, which Robolectric lacks), under the name the code uses:
// a captured image (ImageProxy): its info (A, with the rotation in e) and planes (V0, each with
// its bytes in f).
package androidx.camera.core;

import java.nio.ByteBuffer;

public class d implements AutoCloseable {
    private final byte[] bytes;
    private final int rotationDegrees;

    public d(byte[] bytes, int rotationDegrees) {
        this.bytes = bytes;
        this.rotationDegrees = rotationDegrees;
    }

    public Info A() {
        return new Info();
    }

    public Plane[] V0() {
        return new Plane[] {new Plane()};
    }

    @Override
    public void close() {
    }

    public final class Info {
        public int e() {
            return rotationDegrees;
        }
    }

    public final class Plane {
        public ByteBuffer f() {
            return ByteBuffer.wrap(bytes);
        }
    }
}
