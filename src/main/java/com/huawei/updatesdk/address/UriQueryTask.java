/*
 * Runs a content-provider query off the main thread and reads one column from the first row only.
 * A value that is found is passed to OtaUpdateManager as the server address, stored in
 * KeyValueStore under cacheKey along with the current time, and returned as the task's result. A
 * missing URI, a null cursor, an empty cursor or a query error each yield null.
 */
package com.huawei.updatesdk.address;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.updatesdk.service.storage.KeyValueStore;
import com.huawei.updatesdk.base.app.context.ContextHolder;
import com.huawei.updatesdk.base.core.UpdateLog;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateManager;

/**
 * Reads a single value from a content provider in the background and caches it.
 */
public class UriQueryTask extends AsyncTask<Void, Void, String> {
    private String uriString;

    private String cacheKey;

    public UriQueryTask(String uriString, String cacheKey) {
        this.uriString = uriString;
        this.cacheKey = cacheKey;
    }

    @Override
    public String doInBackground(Void... params) {
        String closeErrorMessage = H1e40f260._se_v1("").intern();
        String tag = H1e40f260._se_v1("").intern();
        String value = null;
        // A null or empty URI returns before any query, so nothing is logged or cached.
        if (TextUtils.isEmpty(uriString)) {
            return null;
        }
        Uri uri = Uri.parse(uriString);
        Cursor cursor = null;
        try {
            cursor = ContextHolder.getInstance().getContext().getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // If reading the column throws, the catch below logs the error and value stays
                    // null, so nothing is stored.
                    value = cursor.getString(cursor.getColumnIndex(H1e40f260._se_v1("").intern()));
                    OtaUpdateManager.getInstance().setServerAddress(value);
                    KeyValueStore.getInstance().putLong(cacheKey, System.currentTimeMillis());
                    KeyValueStore.getInstance().putString(cacheKey, value);
                } else {
                    UpdateLog.warn(tag, H1e40f260._se_v1("").intern());
                }
            } else {
                UpdateLog.warn(tag, H1e40f260._se_v1("").intern());
            }
        } catch (Exception error) {
            UpdateLog.warn(tag, H1e40f260._se_v1("").intern() + error.toString());
        } finally {
            // Runs on every path after the query. A close failure is only logged and does not
            // change the returned value.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception error) {
                    UpdateLog.error(tag, closeErrorMessage);
                }
            }
        }
        return value;
    }
}
