// Stand-in for CameraX (it drives a camera, which Robolectric lacks), under the name the code uses:
// the video qualities (a is the one the code asks for).
package unnamed;

public final class yo1 {
    public static final yo1 a = new yo1();

    private yo1() {
    }
}
