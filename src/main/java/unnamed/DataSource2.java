package unnamed;

import com.google.android.exoplayer2.upstream.DataReader;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/** A source of bytes opened with a request spec; {@link #read} gives -1 at the end of the data. */
public interface DataSource2 extends DataReader {

  /** Opens the source for {@code dataSpec}; returns the number of bytes that can be read, or -1 if unknown. */
  long open(com.google.android.exoplayer2.upstream.a dataSpec) throws IOException;

  Map<String, List<String>> getResponseHeaders();

  void close() throws IOException;
}
