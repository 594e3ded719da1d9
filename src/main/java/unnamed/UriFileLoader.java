/*
 * Glide model loader that turns a MediaStore Uri into a File. handles accepts only MediaStore
 * URIs, and buildLoadData keys the request by the Uri and hands the work to a LocalUriFetcher.
 * Factory creates loaders bound to one Context. The fetcher queries the content resolver for one
 * column of the first row. It then reports either a File built from that path or a
 * FileNotFoundException.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Loads a {@link File} from an {@link Uri}.
 */
public final class UriFileLoader implements ModelLoader<Uri, File> {
    public final Context context;

    public UriFileLoader(Context context) {
        this.context = context;
    }

    @Override
    public LoadData<File> buildLoadData(Uri model, int width, int height,
                                        RequestOptions options) {
        // Width, height and options are ignored, so the key depends only on the Uri.
        return new LoadData<>(new ObjectKey(model), new LocalUriFetcher(context, model));
    }

    @Override
    public boolean handles(Uri uri) {
        return MediaStoreUtil.isMediaStoreUri(uri);
    }

    public static class LocalUriFetcher implements DataFetcher<File> {
        public static final String[] projection = new String[] {
                H1e40f260._se_v1("").intern()
        };

        public final Context context;
        public final Uri uri;

        public LocalUriFetcher(Context context, Uri uri) {
            this.context = context;
            this.uri = uri;
        }

        @Override
        public Class<File> getDataClass() {
            return File.class;
        }

        /**
         * Nothing to release, because loadData closes its cursor itself.
         */
        @Override
        public void cleanup() {
            // Do nothing.
        }

        @Override
        public void cancel() {
            // Do nothing.
        }

        @Override
        public com.bumptech.glide.load.DataSource getDataSource() {
            return DataSource.LOCAL;
        }

        @Override
        public void loadData(Priority priority, DataCallback<? super File> callback) {
            // The query runs synchronously on the calling thread. A null cursor or an empty result
            // leaves path null.
            Cursor cursor = context.getContentResolver().query(uri, projection, null /*selection*/, null /*selectionArgs*/,
                    null /*sortOrder*/);

            String path = null;
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(H1e40f260._se_v1("").intern());
                    path = cursor.getString(columnIndex);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // A null or empty path fails the load with a FileNotFoundException that names the Uri.
            // Whether the file exists is not checked.
            if (!TextUtils.isEmpty(path)) {
                callback.onDataReady(new File(path));
            } else {
                callback.onLoadFailed(new FileNotFoundException(H1e40f260._se_v1("").intern() + uri));
            }
        }
    }

    /**
     * Creates {@link UriFileLoader} instances.
     */
    public static final class Factory implements ModelLoaderFactory<Uri, File> {

        public final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader<Uri, File> build(MultiModelLoaderFactory unused) {
            return new UriFileLoader(context);
        }
    }
}
