// Stand-in for CameraX (it drives a camera, which Robolectric lacks), under the name the code uses:
// a quality selector (d builds one for a quality).
package unnamed;

public final class Go1 {
    private Go1() {
    }

    public static Go1 d(yo1 quality) {
        return new Go1();
    }
}
