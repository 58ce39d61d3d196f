/*
 * Declares the contract for tracking media playlists by Uri. A factory builds a tracker from
 * playlist, loader and error-handler configuration. start begins from an initial playlist with a
 * parser factory and an update listener. Per-URL methods then refresh, exclude, snapshot and
 * error-check playlists until stop, while registered listeners hear about playlist changes and
 * load errors.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;

public interface PlaylistTracker {

  interface PlaylistTrackerFactory {
    PlaylistTracker create(
        PlaylistConfig playlistConfig,
        LoadErrorHandler loadErrorHandler,
        PlaylistLoaderConfig loaderConfig);
  }

  interface PlaylistListener {


    void onPlaylistChanged();


    boolean onPlaylistError(
        Uri url,
        LoadErrorHandler.LoadErrorInfo loadErrorInfo,
        boolean forceResolution);
  }

  /**
   * Both exceptions are IOExceptions that carry the Uri of the playlist they concern.
   */
  final class PlaylistResetException extends IOException {
    public final Uri url;

    public PlaylistResetException(Uri url) {
      this.url = url;
    }
  }

  final class PlaylistStuckException extends IOException {
    public final Uri url;

    public PlaylistStuckException(Uri url) {
      this.url = url;
    }
  }

  MediaPlaylist getPlaylistSnapshot(Uri url, boolean isForRefresh);

  void checkPlaylistError(Uri playlistUrl);

  void startPlaylistRefresh(Uri playlistUrl);

  void stopPlaylistRefresh(Uri playlistUrl);

  void maybeThrowError();

  long getInitialStartTimeUs();

  void addListener(PlaylistListener listener);

  void removeListener(PlaylistListener listener);

  interface PlaylistUpdateListener {
    void onSnapshot(MediaPlaylist snapshot);
  }

  boolean excludePlaylist(Uri playlistUrl, long exclusionDurationMs);

  boolean isExcluded(Uri playlistUrl);

  PlaylistSnapshot getSnapshot();

  boolean isLive();

  void start(Uri initialPlaylistUrl, MediaSourceEvents.ParserFactory parserFactory, PlaylistUpdateListener listener);

  void stop();
}
