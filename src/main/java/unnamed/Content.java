package unnamed;

/** Content of a view model. */
public interface Content {
}
