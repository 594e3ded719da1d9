/*
 * A content provider that only opens files. openFile maps a URI to a file through a shared
 * CacheFileResolver, while query, getType and insert return null and delete and update report 0
 * rows. getLocalFile gives callers a cache file by name without going through a URI.
 */
package com.huawei.hms.update.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.huawei.hms.availableupdate.CacheFileResolver;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves the downloaded update packages of the cache directory by content URI.
 */
public class UpdateProvider extends ContentProvider {
    /**
     * Static, so one resolver serves every provider instance and every getLocalFile call; each
     * path sets the context before using it.
     */
    private static final CacheFileResolver RESOLVER = new CacheFileResolver();

    /**
     * @return the file of that name in the update cache directory
     */
    public static File getLocalFile(Context context, String name) {
        // The application context is used, so the static resolver holds no activity or service.
        RESOLVER.setContext(context.getApplicationContext());
        return RESOLVER.cacheFile(name);
    }

    @Override
    public boolean onCreate() {
        RESOLVER.setContext(getContext().getApplicationContext());
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = RESOLVER.toFile(uri);
        if (file == null) {
            throw new FileNotFoundException(String.valueOf(uri));
        }
        // A URI the resolver cannot map throws FileNotFoundException with the URI text as its
        // message. parseMode throws IllegalArgumentException for a mode string it does not know.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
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
