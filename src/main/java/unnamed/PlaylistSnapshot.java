package unnamed;

/** A multivariant playlist as last loaded. */
public interface PlaylistSnapshot {
}
