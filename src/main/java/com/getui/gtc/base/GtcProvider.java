package com.getui.gtc.base;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.getui.gtc.core.GtcManager2;

import java.io.File;

/**
 * Starts gtc with the app (declared in the manifest) and holds the application context for the gtc classes.
 */
public class GtcProvider extends ContentProvider {

    private static Context context;

    public static Context context() {
        return context;
    }

    public static void setContext(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    /** The app's external files directory, else its internal one. */
    public static String getSdcardPath() {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    @Override
    public boolean onCreate() {
        setContext(getContext());
        try {
            GtcManager2.InstanceHolder.getInstance();
        } catch (Throwable t) {
            // gtc stays off; the app goes on starting
            Log.w("gtc", "gtc start failed", t);
        }
        return true;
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
