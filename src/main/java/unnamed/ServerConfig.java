package unnamed;

/** The local server's configuration. */
public class ServerConfig {
}
