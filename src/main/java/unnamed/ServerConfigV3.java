package unnamed;

/** The local server's configuration, version 3. */
public class ServerConfigV3 {
}
