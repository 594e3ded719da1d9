package com.getui.gtc.device;

import android.content.Context;
import android.text.TextUtils;

import com.getui.gtc.storage.DbCache;
import com.getui.gtc.storage.FileStorage;

/**
 * The id an earlier install left: from its database, else from its cache file.
 */
public final class StoredIdReader {

    public static String read(Context context) {
        String id = DbCache.queryCache(context);
        return TextUtils.isEmpty(id) ? FileStorage.readCache(context) : id;
    }
}
