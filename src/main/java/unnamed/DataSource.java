package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.util.Map;

/** A source of bytes that is opened at a DataSpec, read, and closed. */
public interface DataSource {
    long open(DataSpec dataSpec) throws IOException;

    int read(byte[] buffer, int offset, int length) throws IOException;

    void close() throws IOException;

    Uri getUri();

    Map getResponseHeaders();

    void addTransferListener(TransferListener transferListener);
}
