package unnamed;

public final class HlsChunkSource {

  /** A playlist segment (or part) with its media sequence number and part index. */
  public static final class SegmentBaseHolder {
    public final com.google.android.exoplayer2.source.hls.playlist.c.e segment;
    public final long chunkIndex;
    /** The part index, or -1 for a whole segment. */
    public final int partIndex;
    /** Whether the segment is only announced (preloaded), not yet published. */
    public final boolean hasGap;

    public SegmentBaseHolder(
        com.google.android.exoplayer2.source.hls.playlist.c.e segment,
        long chunkIndex,
        int partIndex,
        boolean hasGap) {
      this.segment = segment;
      this.chunkIndex = chunkIndex;
      this.partIndex = partIndex;
      this.hasGap = hasGap;
    }
  }
}
