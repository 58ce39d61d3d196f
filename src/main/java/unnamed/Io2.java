package unnamed;

/**
 * The connection helper that the security service holds; what it reports goes to its callback (a).
 * Both sides are driven by the components' native library.
 */
public abstract class Io2 {
    public interface a {
        void a();
    }
}
