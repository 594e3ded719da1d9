/*
 * Lets the loading pipeline read any File into a ByteBuffer. Factory creates the loader,
 * buildLoadData keys each request by the File and hands the work to a FileFetcher, and the fetcher
 * reads the file in loadData and reports either the buffer or the IOException through the
 * callback. Width, height and options have no effect on the result.
 */
package unnamed;

import android.util.Log;

import apkmanager.stringen.v1.H1e40f260;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class ByteBufferFileLoader implements ModelLoader<File, ByteBuffer> {

  @Override
  public LoadData<ByteBuffer> buildLoadData(File model, int width, int height, RequestOptions options) {
    // ObjectKey wraps the File itself, so cache identity follows File equality, which compares
    // paths rather than file contents.
    return new LoadData<>(new ObjectKey(model), new FileFetcher(model));
  }

  @Override
  public boolean handles(File model) {
    // Accepts every File without checking that it exists; a missing or unreadable file shows up
    // later as onLoadFailed.
    return true;
  }

  public static final class FileFetcher implements DataFetcher<ByteBuffer> {
    public final File file;

    public FileFetcher(File file) {
      this.file = file;
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super ByteBuffer> callback) {
      try {
        // Reads synchronously on the calling thread; an IOException means onDataReady is never
        // called.
        callback.onDataReady(ByteBufferUtil.fromFile(file));
      } catch (IOException e) {
        // Logging depends on the tag's DEBUG level, but the failure reaches the callback either
        // way.
        if (Log.isLoggable(H1e40f260._se_v1("").intern(), Log.DEBUG)) {
          Log.d(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern(), e);
        }
        callback.onLoadFailed(e);
      }
    }

    @Override
    public void cleanup() {
      // Do nothing.
    }

    /**
     * Left empty, so a read that has started runs to completion even after cancellation.
     */
    @Override
    public void cancel() {
      // Do nothing.
    }

    @Override
    public Class<ByteBuffer> getDataClass() {
      return ByteBuffer.class;
    }

    @Override
    public DataSource getDataSource() {
      return DataSource.LOCAL;
    }
  }

  public static class Factory implements ModelLoaderFactory<File, ByteBuffer> {

    @Override
    public ModelLoader<File, ByteBuffer> build(MultiModelLoaderFactory multiFactory) {
      // Each call returns a new loader that holds no state; the multi-factory argument is not
      // used.
      return new ByteBufferFileLoader();
    }
  }
}
