package unnamed;

/** Events of a media source. */
public interface MediaSourceEvents {
    /** Makes the parsers of playlists. */
    interface ParserFactory {
    }
}
