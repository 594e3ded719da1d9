package com.huawei.hms.availableupdate;

import android.content.Context;
import android.net.Uri;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.hms.utils.Checker;

import java.io.File;
import java.io.IOException;

public class CacheFileResolver {
    /**
     * Set by the first setContext call with a non-null context, and unchanged by any later call.
     */
    public Context context;
    /**
     * Canonical cache root, or null before the first getCacheDirPath call. If canonicalization
     * failed, it stays null and is computed again on the next call.
     */
    public String cacheDirPath;

    /**
     * Returns null for null input or on IOException, so callers can test for null instead of
     * catching.
     */
    public static File canonicalFile(File file) {
        if (file == null) {
            return null;
        }
        try {
            return file.getCanonicalFile();
        } catch (IOException unused) {
            return null;
        }
    }

    public static String canonicalPath(File file) {
        if (file == null) {
            return null;
        }
        try {
            return file.getCanonicalPath();
        } catch (IOException unused) {
            return null;
        }
    }

    /**
     * Canonicalization collapses dot segments: root /c with name a/../b.apk gives /c/b.apk.
     */
    public File cacheFile(String name) {
        String cacheDir = getCacheDirPath();
        if (cacheDir == null) {
            return null;
        }
        return canonicalFile(new File(cacheDir, name));
    }

    public final String getCacheDirPath() {
        Context context = Checker.assertNonNull(this.context, H1e40f260._se_v1("").intern());
        // The lock makes the root get computed once across threads.
        synchronized (this) {
            if (this.cacheDirPath == null) {
                // getExternalCacheDir returns null when external storage is unavailable, and the
                // internal files directory is used then.
                if (context.getExternalCacheDir() != null) {
                    this.cacheDirPath = canonicalPath(context.getExternalCacheDir());
                } else {
                    this.cacheDirPath = canonicalPath(context.getFilesDir());
                }
            }
            return this.cacheDirPath;
        }
    }

    /**
     * Expects /<tag>/<rest>. 47 is '/', and the search starts at index 1 to skip the leading
     * slash. For /t/x%20y, indexOf is 2, t is decoded and compared with the expected tag, and x y
     * is joined to the root.
     */
    public final String resolveCachePath(String encodedPath) {
        String cacheDir = getCacheDirPath();
        if (cacheDir == null) {
            return null;
        }
        int indexOf = encodedPath.indexOf(47, 1);
        if (indexOf < 0) {
            return null;
        }
        if (!H1e40f260._se_v1("").intern().equals(Uri.decode(encodedPath.substring(1, indexOf)))) {
            return null;
        }
        // The rest is decoded before joining, and canonicalization resolves any dot segments, so
        // the check below sees the real target.
        String canonicalPath = canonicalPath(new File(cacheDir, Uri.decode(encodedPath.substring(indexOf + 1))));
        if (canonicalPath == null) {
            return null;
        }
        // Reject paths that escape the cache directory, a sibling whose name begins with its name included
        if (canonicalPath.startsWith(cacheDir + File.separator)) {
            return canonicalPath;
        }
        return null;
    }

    /**
     * Only the first non-null context is kept. Passing a different context later has no effect.
     */
    public void setContext(Context context) {
        if (this.context == null) {
            Checker.checkNonNull(context, H1e40f260._se_v1("").intern());
            this.context = context;
        }
    }

    /**
     * Inverse of resolveCachePath. For root /c and path /c/d/x.apk, length is 2 and is bumped to 3
     * unless the root ends with the compared string. substring(3) then gives d/x.apk, which is
     * appended after the encoded tag.
     */
    public final String toCacheUriPath(String path) {
        String cacheDir = getCacheDirPath();
        if (cacheDir == null) {
            return null;
        }
        // Paths outside the root, or equal to it, give null, and toUri then returns null.
        if (!path.startsWith(cacheDir + File.separator)) {
            return null;
        }
        int length = cacheDir.length();
        if (!cacheDir.endsWith(H1e40f260._se_v1("").intern())) {
            length++;
        }
        // Only the tag is encoded here. The relative part reaches encodedPath unchanged.
        return Uri.encode(H1e40f260._se_v1("").intern()) + '/' + path.substring(length);
    }

    public Uri toUri(File file, String authority) {
        String canonicalPath;
        String uriPath;
        if (file == null || (canonicalPath = canonicalPath(file)) == null || (uriPath = toCacheUriPath(canonicalPath)) == null) {
            return null;
        }
        return new Uri.Builder().scheme(H1e40f260._se_v1("").intern()).authority(authority).encodedPath(uriPath).build();
    }

    /**
     * Only the encoded path is used. The URI's scheme and authority are not examined.
     */
    public File toFile(Uri uri) {
        String resolveCachePath;
        String encodedPath = uri.getEncodedPath();
        if (encodedPath == null || (resolveCachePath = resolveCachePath(encodedPath)) == null) {
            return null;
        }
        return canonicalFile(new File(resolveCachePath));
    }
}
