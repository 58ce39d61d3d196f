/*
 * Runs media helpers against in-memory fakes. The first test reads a byte stream whose metadata
 * chunks are interleaved with the data, checking that the chunks go to a listener and only the
 * data reaches the reader. The second checks that ranged URIs merge when adjacent and resolve
 * against a base, and the third checks that seek ranges are emitted over a sample index. Each test
 * builds its own fakes, so no state is shared.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MediaFragmentsTest {
    /**
     * open reports the full length whatever the spec asks for, and getUri returns a fixed URI so
     * the wrapper's passthrough can be checked.
     */
    private static DataSource over(byte[] bytes) {
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        return new DataSource() {
            @Override
            public long open(DataSpec dataSpec) {
                return bytes.length;
            }

            @Override
            public int read(byte[] buffer, int offset, int length) {
                // ByteArrayInputStream returns -1 once drained, which is the end signal the read
                // loop below stops on.
                return in.read(buffer, offset, length);
            }

            @Override
            public void close() {
            }

            @Override
            public Uri getUri() {
                return Uri.parse("http://radio.test/stream");
            }

            @Override
            public Map getResponseHeaders() {
                return Collections.emptyMap();
            }

            @Override
            public void addTransferListener(TransferListener transferListener) {
            }
        };
    }

    @Test
    public void chunkedStreamHandsItsMetadataChunksToTheListener() throws Exception {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write("abcd".getBytes(StandardCharsets.US_ASCII));
        stream.write(1); // one chunk of 16 bytes: the title, padded with zeros
        stream.write("title".getBytes(StandardCharsets.US_ASCII));
        stream.write(new byte[11]);
        stream.write("efgh".getBytes(StandardCharsets.US_ASCII));
        stream.write(0); // an empty chunk
        stream.write("ij".getBytes(StandardCharsets.US_ASCII));
        List<String> chunks = new ArrayList<>();
        // With an interval of 4, each 4 data bytes are followed by a length byte counted in
        // 16-byte units: 1 means 16 metadata bytes follow, 0 means none.
        ChunkedDataSource source = new ChunkedDataSource(over(stream.toByteArray()), 4,
                chunk -> chunks.add(new String(chunk.data, 0, chunk.length, StandardCharsets.US_ASCII)));

        StringBuilder data = new StringBuilder();
        // A 3-byte buffer is smaller than the 4-byte interval, so reads straddle the metadata
        // boundaries.
        byte[] buffer = new byte[3];
        for (int read; (read = source.read(buffer, 0, buffer.length)) != -1; ) {
            data.append(new String(buffer, 0, read, StandardCharsets.US_ASCII));
        }
        assertEquals("abcdefghij", data.toString());
        // The zero padding is trimmed from the delivered length, and the empty chunk is not
        // delivered at all.
        assertEquals(List.of("title"), chunks);
        assertEquals("http://radio.test/stream", source.getUri().toString());
        // An interval of 0 is refused.
        assertThrows(IllegalArgumentException.class, () -> new ChunkedDataSource(over(new byte[0]), 0, chunk -> { }));
    }

    @Test
    public void rangedUrisMergeWhenAdjacentAndResolveAgainstTheirBase() {
        String base = "http://cdn.test/video/";
        RangedUri first = new RangedUri("seg.mp4", 0, 100);
        RangedUri second = new RangedUri("http://cdn.test/video/seg.mp4", 100, 50);
        // The relative and absolute names resolve to the same URI, and 0 + 100 meets the second
        // range's start, so either call order gives 0 to 150.
        assertEquals(new RangedUri("http://cdn.test/video/seg.mp4", 0, 150), first.attemptMerge(second, base));
        assertEquals(new RangedUri("http://cdn.test/video/seg.mp4", 0, 150), second.attemptMerge(first, base));
        // An unbounded length of -1 stays unbounded after the merge.
        assertEquals(-1, first.attemptMerge(new RangedUri("seg.mp4", 100, -1), base).length);
        // A start of 101 leaves a gap after 100, and other.mp4 is a different file, so neither
        // merges.
        assertNull(first.attemptMerge(new RangedUri("seg.mp4", 101, 10), base));
        assertNull(first.attemptMerge(new RangedUri("other.mp4", 100, 10), base));
        assertEquals(Uri.parse("http://cdn.test/video/seg.mp4"), first.resolveUri(base));
        // Resolving ../ climbs one directory above the base.
        assertEquals("http://cdn.test/seg.mp4", new RangedUri("../seg.mp4", 0, 1).resolveUriString(base));
    }

    @Test
    public void seekRangeEmitsFromTheStartThenWrapsAround() {
        // The four boundaries mark three segments, and getSamples labels each cue by time / 10.
        long[] boundaries = {0, 10, 20, 30};
        SampleIndex index = new SampleIndex() {
            @Override
            public int nextIndexAfter(long timeUs) {
                // Returns the first boundary strictly later than timeUs, or -1 past the end.
                for (int i = 0; i < boundaries.length; i++) {
                    if (boundaries[i] > timeUs) {
                        return i;
                    }
                }
                return -1;
            }

            @Override
            public int getCount() {
                return boundaries.length;
            }

            @Override
            public long getTime(int i) {
                return boundaries[i];
            }

            @Override
            public List getSamples(long timeUs) {
                return List.of("cue " + timeUs / 10);
            }
        };
        List<String> chunks = new ArrayList<>();
        ChunkConsumer consumer = chunk -> chunks.add(chunk.samples + " " + chunk.startTimeUs + "+" + chunk.durationUs);

        SeekRangeUtil.emitRange(index, new SeekConfig.SeekPoint(15, true), consumer);
        // From 15 with the true flag: the rest of segment 1 (15 to 20), then segment 2, then
        // wrapping to 0 for segment 0 and the first 5 of segment 1.
        assertEquals(List.of("[cue 1] 15+5", "[cue 2] 20+10", "[cue 0] 0+10", "[cue 1] 10+5"), chunks);
        chunks.clear();
        SeekRangeUtil.emitRange(index, new SeekConfig.SeekPoint(20, false), consumer);
        // With the false flag, emission starts at the boundary 20 and does not wrap.
        assertEquals(List.of("[cue 2] 20+10"), chunks);
        // The last boundary starts no segment of its own.
        assertThrows(IllegalStateException.class, () -> SeekRangeUtil.emitSegment(index, 3, consumer));
    }
}
