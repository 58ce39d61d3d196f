/*
 * Wraps an upstream source whose bytes alternate between pass-through runs of chunkSize bytes and
 * side chunks. read hands the runs to the caller. Each time a run is used up, readChunk pulls the
 * next side chunk and passes it to the listener. The counter remainingInChunk is the state shared
 * by the two methods. Because open and close always throw, the wrapper only reads.
 */
package unnamed;

import android.net.Uri;

import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Map;

public final class ChunkedDataSource implements DataSource {

  public interface ChunkListener {
    void onChunkRead(ByteChunk chunk);
  }

  public final ChunkedDataSource.ChunkListener listener;
  public final DataSource upstream;
  public final int chunkSize;
  public final byte[] singleByte;

  public int remainingInChunk;

  public ChunkedDataSource(
      DataSource upstream, int chunkSize, ChunkedDataSource.ChunkListener listener) {
    Preconditions.checkArgument(chunkSize > 0);
    this.upstream = upstream;
    this.chunkSize = chunkSize;
    this.listener = listener;
    singleByte = new byte[1];
    remainingInChunk = chunkSize;
  }

  @Override
  public long open(DataSpec dataSpec) {
    // Unsupported.
    throw new UnsupportedOperationException();
  }

  @Override
  public void close() {
    // Unsupported.
    throw new UnsupportedOperationException();
  }

  @Override
  public Map getResponseHeaders() {
    return upstream.getResponseHeaders();
  }

  @Override
  public void addTransferListener(TransferListener transferListener) {
    Preconditions.checkNotNull(transferListener);
    upstream.addTransferListener(transferListener);
  }

  @Override
  public Uri getUri() {
    return upstream.getUri();
  }

  public boolean readChunk() throws IOException {
    if (upstream.read(singleByte, 0, 1) == -1) {
      // End of stream.
      return false;
    }
    // The header byte counts sixteen-byte units, so header 0x03 gives 48 bytes and the largest
    // header 0xFF gives 4080; this local shadows the field.
    int chunkSize = (singleByte[0] & 0xFF) << 4;
    if (chunkSize == 0) {
      // The last chunk is empty.
      return true;
    }
    byte[] chunkBuffer = new byte[chunkSize];
    int chunkSizeRemaining = chunkSize;
    // Upstream may return fewer bytes than asked for, so the loop keeps reading at the next offset
    // until the chunk is full; a truncated chunk ends the stream.
    while (chunkSizeRemaining > 0) {
      int bytesRead = upstream.read(chunkBuffer, chunkSize - chunkSizeRemaining, chunkSizeRemaining);
      if (bytesRead == -1) {
        // Unexpected end of stream.
        return false;
      }
      chunkSizeRemaining -= bytesRead;
    }
    // Remove trailing zeros from the data.
    while (chunkSize > 0 && chunkBuffer[chunkSize - 1] == 0) {
      chunkSize--;
    }
    // A 32-byte chunk whose last 5 bytes are zero reaches the listener as 27 bytes; an all-zero
    // chunk is dropped but still counts as read.
    if (chunkSize > 0) {
      listener.onChunkRead(new ByteChunk(chunkBuffer, chunkSize));
    }
    return true;
  }

  @Override
  public int read(byte[] buffer, int offset, int readLength) throws IOException {
    // With chunkSize 1024, after 1024 bytes have passed through, the next read first consumes a
    // side chunk and then resets the counter for another 1024.
    if (remainingInChunk == 0) {
      if (!readChunk()) {
        return -1;
      }
      remainingInChunk = chunkSize;
    }
    // Reads are capped at the bytes left in the run, so a side chunk's header and body are never
    // returned to the caller.
    int bytesRead = upstream.read(buffer, offset, Math.min(remainingInChunk, readLength));
    if (bytesRead != -1) {
      remainingInChunk -= bytesRead;
    }
    return bytesRead;
  }

}
