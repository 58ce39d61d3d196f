package unnamed;

/** The local server's state. */
public class ServerState {
}
