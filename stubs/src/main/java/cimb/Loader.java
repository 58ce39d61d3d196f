// Stand-in for the loader of the protection runtime that the security components are built with
// (its library, libcimb.so, is not part of this project and cannot be had). As its callers say, the
// method is native: its body lives in that library, loaded before any call.
package cimb;

public final class Loader {
    private Loader() {
    }

    public static native void l(int key);
}
