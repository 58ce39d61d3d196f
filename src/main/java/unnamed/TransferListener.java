package unnamed;

/** Is told of a DataSource's transfers. */
public interface TransferListener {
}
