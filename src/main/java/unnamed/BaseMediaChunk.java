package unnamed;

import com.google.android.exoplayer2.Format;

import java.io.IOException;

/** A loadable chunk of media: the spec and source it loads from, its format and its time span. */
public abstract class BaseMediaChunk {

  public final DataSource2 dataSource;
  public final com.google.android.exoplayer2.upstream.a dataSpec;
  public final Format format;
  public final long startTimeUs;
  public final long endTimeUs;

  public BaseMediaChunk(
      DataSource2 dataSource,
      com.google.android.exoplayer2.upstream.a dataSpec,
      Format format,
      int trackSelectionReason,
      Object trackSelectionData,
      long startTimeUs,
      long endTimeUs,
      long chunkIndex) {
    this.dataSource = dataSource;
    this.dataSpec = dataSpec;
    this.format = format;
    this.startTimeUs = startTimeUs;
    this.endTimeUs = endTimeUs;
  }

  public abstract void load() throws IOException;

  public abstract void cancelLoad();

  public abstract boolean isLoadCompleted();
}
