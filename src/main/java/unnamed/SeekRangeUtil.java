package unnamed;

import java.util.List;

public abstract class SeekRangeUtil {

  public static int findSegmentIndex(SampleIndex sampleIndex, long timeUs) {
    // -9223372036854775807L marks an unset time.
    if (timeUs == -9223372036854775807L) {
      // An unset start always maps to segment 0.
      return 0;
    }
    int segmentIndex = sampleIndex.nextIndexAfter(timeUs);
    if (segmentIndex == -1) {
      segmentIndex = sampleIndex.getCount();
    }
    // If nextIndexAfter returns 2 and getTime(1) equals timeUs, the result is 1.
    if (segmentIndex > 0 && sampleIndex.getTime(segmentIndex - 1) == timeUs) {
      // If there is an exact match with the start boundary, we should use the previous segment.
      segmentIndex--;
    }
    return segmentIndex;
  }

  /** Emits the segment at the given index; throws if it is the last one and has samples. */
  public static void emitSegment(
      SampleIndex sampleIndex, int segmentIndex, ChunkConsumer consumer) {
    long segmentStartTimeUs = sampleIndex.getTime(segmentIndex);
    List samples = sampleIndex.getSamples(segmentStartTimeUs);
    if (samples.isEmpty()) {
      return;
    }

    boolean isLastInPeriod = (segmentIndex == sampleIndex.getCount() - 1);
    if (isLastInPeriod) {
      throw new IllegalStateException();
    }

    // Uses the next boundary, so the last index must not get here. Zero or negative durations emit
    // nothing.
    long segmentDurationUs = sampleIndex.getTime(segmentIndex + 1) - sampleIndex.getTime(segmentIndex);
    if (segmentDurationUs > 0) {
      consumer.accept(new SampleChunk(samples, segmentStartTimeUs, segmentDurationUs));
    }
  }

  public static void emitRange(
      SampleIndex sampleIndex,
      SeekConfig.SeekPoint seekPoint,
      ChunkConsumer consumer) {
    int segmentIndex = findSegmentIndex(sampleIndex, seekPoint.startTimeUs);

    boolean emittedPartialBefore = false;
    // An index equal to the count means no boundary lies after the start.
    if (seekPoint.startTimeUs != -9223372036854775807L && segmentIndex < sampleIndex.getCount()) {
      List segmentSamples = sampleIndex.getSamples(seekPoint.startTimeUs);

      long segmentStartUs = sampleIndex.getTime(segmentIndex);
      // Emits only the part from the start time up to the segment's boundary.
      if (!segmentSamples.isEmpty() && seekPoint.startTimeUs < segmentStartUs) {
        emittedPartialBefore = true;
        consumer.accept(
            new SampleChunk(
                segmentSamples, seekPoint.startTimeUs, /* durationUs= */ segmentStartUs - seekPoint.startTimeUs));
      }
    }

    // Emit every segment from the found index to the end; the last boundary starts none.
    for (int i = segmentIndex; i < sampleIndex.getCount() - 1; i++) {
      emitSegment(sampleIndex, i, consumer);
    }

    if (!seekPoint.outputAll) {
      return;
    }

    // With segmentIndex 3 and a partial chunk emitted, segments 0 and 1 are emitted whole. The
    // tail then starts at getTime(2).
    int fullSegmentsAfter = emittedPartialBefore ? segmentIndex - 1 : segmentIndex;
    // Wrap around and emit the segments before the found index.
    for (int j = 0; j < fullSegmentsAfter; j++) {
      emitSegment(sampleIndex, j, consumer);
    }

    if (emittedPartialBefore) {
      // Emit the samples at the start time from the previous segment boundary up to the start time.
      consumer.accept(
          new SampleChunk(
              sampleIndex.getSamples(seekPoint.startTimeUs),
              sampleIndex.getTime(fullSegmentsAfter),
              /* durationUs= */ seekPoint.startTimeUs - sampleIndex.getTime(fullSegmentsAfter)));
    }
  }
}
