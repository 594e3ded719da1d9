/*
 * Provides one lazily created shared instance that opens HTTPS connections through HttpClient with
 * fixed timeouts and request settings. A static helper builds a cache directory under the base
 * path held by ContextHolder and creates it if needed.
 */
package com.huawei.updatesdk.download;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.updatesdk.base.app.context.ContextHolder;
import com.huawei.updatesdk.base.core.http.HttpClient;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

public class HttpsDownloader {
    private static volatile HttpsDownloader instance;

    /**
     * The method is synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized HttpsDownloader getInstance() {
        if (instance == null) {
            instance = new HttpsDownloader();
        }
        return instance;
    }

    /**
     * Returns "" when no base path is set or the directory cannot be created, so callers must
     * check for an empty result before building file paths.
     */
    public static String getCacheDirectory() {
        ContextHolder contextHolder = ContextHolder.getInstance();
        String basePath = contextHolder.getBasePath();
        if (TextUtils.isEmpty(basePath)) {
            return "";
        }
        String preSetDataDir = new StringBuilder().append(basePath).append(H1e40f260._se_v1("").intern()).toString();
        File dir = new File(preSetDataDir);
        // exists() is tested first because mkdirs() returns false for a directory that is already
        // there.
        if (dir.exists() || dir.mkdirs()) {
            return preSetDataDir;
        }
        return "";
    }

    public HttpsURLConnection openConnection(String url)
            throws IOException, IllegalAccessException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        ContextHolder contextHolder = ContextHolder.getInstance();
        Context context = contextHolder.getContext();
        // Checked exceptions from the secure-connection setup are not caught and reach the caller.
        HttpsURLConnection connection = HttpClient.openSecureConnection(url, context);
        // The timeout is 7 s to connect and 10 s between reads. Caching is off so each request
        // reaches the server, and redirects are followed.
        connection.setConnectTimeout(7000);
        connection.setReadTimeout(10000);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setRequestProperty(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
        connection.setInstanceFollowRedirects(true);
        return connection;
    }
}
