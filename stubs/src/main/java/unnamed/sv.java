// Stand-in for CameraX (it drives a camera, which Robolectric lacks), under the name the code uses:
// which camera to use (a builds one by lens facing); the blank frames are the same for each.
package unnamed;

public final class sv {
    private sv() {
    }

    public static final class a {
        public a d(int lensFacing) {
            return this;
        }

        public sv b() {
            return new sv();
        }
    }
}
