package unnamed;

/** Where in which resource a DataSource is to read. */
public interface DataSpec {
}
