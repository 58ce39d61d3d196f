// Stand-in for React Native's build configuration flags (ReactBuildConfig), under the name the code
// uses: b is DEBUG, c IS_INTERNAL_BUILD. This host runs as a debug build.
package unnamed;

public final class Gw1 {
    public static final boolean b = true;
    public static final boolean c = false;

    private Gw1() {
    }
}
