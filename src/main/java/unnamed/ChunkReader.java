/*
 * Declares a loader contract: cancellable and forkable, it reads data for a DataSpec and reports
 * to a ChunkListener.
 */
package unnamed;

import unnamed.ChunkedDataSource.ChunkListener;

import java.io.IOException;

public interface ChunkReader {
    void cancelLoad();

    ChunkReader fork();

    boolean isLoading();

    boolean isReady();

    boolean readInto(DataSpec dataSpec) throws IOException;

    void setListener(ChunkListener listener);
}
