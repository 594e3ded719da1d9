package unnamed;

import com.google.android.exoplayer2.extractor.ExtractorInput;

import java.io.IOException;

/** Extracts the samples of a media chunk into a {@link TrackOutput}. */
public interface ChunkExtractor {

  void init(TrackOutput output);

  /** Reads from {@code input}; returns whether there is more to read. */
  boolean read(ExtractorInput input) throws IOException;

  /** Whether the following chunk may continue with this extractor. */
  boolean canReuse();

  /** A new extractor of the same kind, for the following chunk. */
  ChunkExtractor recreate();

  /** Whether the extractor reads packed audio, whose samples take their times from an ID3 timestamp. */
  boolean isReusable();

  void onTruncated();
}
