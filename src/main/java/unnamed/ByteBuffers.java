package unnamed;

import com.bumptech.glide.util.ByteBufferUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public final class ByteBuffers {

  /** The file's bytes, mapped read-only; a missing or empty file throws. */
  public static ByteBuffer fromFile(File file) throws IOException {
    return ByteBufferUtil.fromFile(file);
  }
}
