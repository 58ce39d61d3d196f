package unnamed;

/** The configuration a playlist tracker is made with. */
public interface PlaylistConfig {
}
