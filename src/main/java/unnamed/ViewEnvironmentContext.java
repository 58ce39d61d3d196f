package unnamed;

/** The environment a layout's views are made in. */
public interface ViewEnvironmentContext {
}
