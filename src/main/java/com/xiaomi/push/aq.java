package com.xiaomi.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.xiaomi.push.service.ReportChannel;
import com.xiaomi.stats.upload.UploadManager;

import java.io.File;
import java.security.SecureRandom;
import java.util.List;

// Cache files of the client report: their key, size rule, folders and send
public final class aq {
    private static final String PREFS_NAME = "mipush_stats";
    private static final String KEY_NAME = "cache_key";

    // the key of the cache files, made once and kept in preferences (Base64)
    public static synchronized String a(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String key = prefs.getString(KEY_NAME, null);
        if (TextUtils.isEmpty(key)) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            key = Base64.encodeToString(bytes, Base64.NO_WRAP);
            prefs.edit().putString(KEY_NAME, key).apply();
        }
        return key;
    }

    public static byte[] a(String key) {
        return Base64.decode(key, Base64.NO_WRAP);
    }

    // a cache file takes records while it is smaller than the configured maximum
    public static boolean a(Context context, String path) {
        File file = new File(path);
        return !file.exists() || file.length() < UploadManager.getInstance(context).getConfig().maxDbSize;
    }

    // moves the files of one external files folder into another
    public static void a(Context context, String from, String to) {
        File source = context.getExternalFilesDir(from);
        File target = context.getExternalFilesDir(to);
        if (source == null || target == null || source.equals(target)) {
            return;
        }
        File[] files = source.listFiles(File::isFile);
        if (files != null) {
            for (File file : files) {
                file.renameTo(new File(target, file.getName()));
            }
        }
    }

    public static File[] b(Context context, String folder) {
        File dir = context.getExternalFilesDir(folder);
        return dir == null ? null : dir.listFiles(File::isFile);
    }

    public static void a(Context context, List<String> records) {
        if (records != null && !records.isEmpty()) {
            ReportChannel.send(context, records);
        }
    }
}
