package unnamed;

/** A media playlist as last loaded. */
public interface MediaPlaylist {
}
