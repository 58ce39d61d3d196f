// Stand-in for CameraX (it drives a camera, which Robolectric lacks), under the name the code uses:
// the events of a recording: it starts, reports its status (e) while it runs, and finalizes (a)
// when it stops.
package unnamed;

public abstract class El2 {
    El2() {
    }

    public static final class Start extends El2 {
    }

    public static final class e extends El2 {
    }

    public static final class a extends El2 {
    }
}
