package unnamed;

/** How a playlist tracker loads playlists. */
public interface PlaylistLoaderConfig {
}
