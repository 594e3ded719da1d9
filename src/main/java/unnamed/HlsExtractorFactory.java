package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.ExtractorInput;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/** Chooses the extractor for a media segment. */
public interface HlsExtractorFactory {

  ChunkExtractor create(
      Uri uri,
      com.google.android.exoplayer2.m format,
      List<com.google.android.exoplayer2.m> muxedCaptionFormats,
      TimestampAdjuster timestampAdjuster,
      Map<String, List<String>> responseHeaders,
      ExtractorInput sniffingExtractorInput,
      TimestampAdjusterProvider timestampAdjusterProvider)
      throws IOException;
}
