package unnamed;

/** Properties shared by a layout's views. */
public interface ViewProperties {
}
