/*
 * Exercises three Glide helpers. ByteBufferFileLoader turns a File into a fetcher that delivers
 * the file's bytes or an IOException. UriFileLoader resolves a content URI to a File by querying a
 * ContentProvider, here MediaProvider under the authority "media". SizedBitmapPool hands out a
 * pooled bitmap that fits a request and evicts by least recent use. Fetchers report through
 * Result, which keeps the data or error it last received.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlideLoadersTest {

    @Test
    public void fileIsLoadedIntoAByteBufferAndAMissingOneFails() throws IOException {
        File file = File.createTempFile("data", ".bin");
        Files.write(file.toPath(), new byte[] {'a', 'b', 'c'});
        ModelLoader<File, ByteBuffer> loader = new ByteBufferFileLoader.Factory().build(null);

        // The width and height are 0 and the options are null; only the fetcher of the returned
        // load data is used.
        DataFetcher<ByteBuffer> fetcher = loader.buildLoadData(file, 0, 0, null).fetcher;
        Result<ByteBuffer> result = new Result<>();
        fetcher.loadData(Priority.NORMAL, result);
        // remaining() is 3 because the buffer covers the whole three-byte file from position 0.
        assertEquals(3, result.data.remaining());
        assertEquals('c', result.data.get(2));
        assertEquals(DataSource.LOCAL, fetcher.getDataSource());

        Result<ByteBuffer> missing = new Result<>();
        // A file that does not exist leads to onLoadFailed instead of onDataReady, so data stays
        // null.
        loader.buildLoadData(new File(file.getParent(), "absent.bin"), 0, 0, null).fetcher.loadData(Priority.NORMAL, missing);
        assertNull(missing.data);
        assertTrue(missing.error instanceof IOException);
    }

    @Test
    public void mediaStoreUriIsResolvedToItsFileThroughTheProvider() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        ModelLoader<Uri, File> loader = new UriFileLoader.Factory(RuntimeEnvironment.getApplication()).build(null);
        Uri uri = Uri.parse("content://media/external/images/media/1");
        assertTrue(loader.handles(uri));
        // Only content URIs of the media authority are expected to be handled, so a file URI is
        // refused.
        assertFalse(loader.handles(Uri.parse("file:///sdcard/a.jpg")));

        Result<File> result = new Result<>();
        loader.buildLoadData(uri, 0, 0, null).fetcher.loadData(Priority.NORMAL, result);
        assertEquals(new File("/sdcard/DCIM/a.jpg"), result.data);

        Result<File> unknown = new Result<>();
        loader.buildLoadData(Uri.parse("content://media/external/images/media/2"), 0, 0, null).fetcher
                .loadData(Priority.NORMAL, unknown);
        // For id 2 the provider returns an empty cursor, and the loader reports
        // FileNotFoundException instead of delivering a file.
        assertTrue(unknown.error instanceof FileNotFoundException);
    }

    @Test
    public void poolHandsBackAFittingBitmapAndEvictsTheLeastRecentlyUsed() {
        SizedBitmapPool pool = new SizedBitmapPool();
        Bitmap small1 = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        Bitmap large1 = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Bitmap small2 = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        Bitmap large2 = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        pool.put(small1);
        pool.put(large1);
        pool.put(small2);
        pool.put(large2);

        // 400 bytes asked: the smallest pooled bitmap is more than eight times that.
        assertNull(pool.get(10, 10, Bitmap.Config.ARGB_8888));
        // A 40×40 ARGB_8888 request is 40·40·4 = 6400 bytes. Each small bitmap is 50·50·4 = 10000
        // bytes, which is within eight times the request, so small2, the one put last, is
        // returned. The next assertion expects it resized to 40 pixels wide.
        assertSame(small2, pool.get(40, 40, Bitmap.Config.ARGB_8888));
        assertEquals(40, small2.getWidth());

        // The small group was used last, so the large ones go first.
        assertSame(large2, pool.remove());
        assertSame(large1, pool.remove());
        // Once small2 is taken, small1 is the only small bitmap left; after that the pool is empty
        // and returns null.
        assertSame(small1, pool.remove());
        assertNull(pool.remove());
    }

    /** A media store with one image: it answers the asked columns with that image's path. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor's columns are the ones the loader asks for, and the single value per row
            // assumes that one column is requested.
            MatrixCursor cursor = new MatrixCursor(projection);
            if ("1".equals(uri.getLastPathSegment())) {
                cursor.addRow(new Object[] {"/sdcard/DCIM/a.jpg"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Callback that keeps the delivered data or the failure. The assertions follow loadData
     * directly, so they rely on these fetchers calling back before loadData returns.
     */
    private static final class Result<T> implements DataFetcher.DataCallback<T> {
        T data;
        Exception error;

        @Override
        public void onDataReady(T data) {
            this.data = data;
        }

        @Override
        public void onLoadFailed(Exception e) {
            error = e;
        }
    }
}
