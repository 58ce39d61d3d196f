package unnamed;

/** Holds the state of a layout's views. */
public interface ViewStateHolder {
}
