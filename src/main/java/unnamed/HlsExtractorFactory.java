/*
 * Picks the chunk extractor for one media segment from its URI, format, caption formats, response
 * headers and an input to sniff.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.ExtractorInput;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/** Chooses the extractor for a media segment. */
public interface HlsExtractorFactory {

  /**
   * Timestamp adjusters go to the extractor the implementation builds.
   */
  ChunkExtractor create(
      Uri uri,
      Format format,
      List<Format> muxedCaptionFormats,
      TimestampAdjuster timestampAdjuster,
      Map<String, List<String>> responseHeaders,
      ExtractorInput sniffingExtractorInput,
      TimestampAdjusterProvider timestampAdjusterProvider)
      throws IOException;
}
