package unnamed;

import java.io.IOException;

public final class DataSourceUtil {

  /** Closes {@code dataSource}, ignoring a failure to close. */
  public static void closeSource(DataSource2 dataSource) {
    try {
      if (dataSource != null) {
        dataSource.close();
      }
    } catch (IOException e) {
      // Ignored.
    }
  }
}
