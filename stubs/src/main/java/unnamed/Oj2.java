// Stand-in for CameraX (it drives a camera, which Robolectric lacks), under the name the code uses:
// the video capture use case over a recorder (Z0); F0 gives the recorder.
package unnamed;

public final class Oj2 {
    private final WC1 recorder;

    private Oj2(WC1 recorder) {
        this.recorder = recorder;
    }

    public static Oj2 Z0(WC1 recorder) {
        return new Oj2(recorder);
    }

    public Object F0() {
        return recorder;
    }
}
