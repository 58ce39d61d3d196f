package unnamed;

/** The environment a view is shown in. */
public interface ViewEnvironment {
}
