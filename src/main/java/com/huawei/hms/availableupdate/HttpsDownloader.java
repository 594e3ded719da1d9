/*
 * Downloads a URL over HTTPS into an OutputStream, optionally from a byte offset. download first
 * calls openConnection, which applies CustomSslSocketFactory and 30-second timeouts. It then sends
 * the request and copies the body only when the status matches the kind of request. It returns the
 * status code, or -1 when the URL gave no HTTPS connection. state is volatile and shared across
 * threads: -1 means closed, 0 means opened, and 1 means cancel was requested. copyStream reads
 * state after every chunk. download never disconnects; close does.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.IOUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

import unnamed.CustomSslSocketFactory;

public class HttpsDownloader implements Downloader {
    /**
     * Replaced on each openConnection, and null when the URL does not yield an HttpsURLConnection.
     */
    public HttpsURLConnection connection;
    public volatile int state = -1;

    /**
     * Copies in 4096-byte chunks until end of stream. Once state is 1, it throws DownloadException
     * and leaves partial output behind.
     */
    public final void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException, DownloadException {
        byte[] buffer = new byte[4096];
        // Each chunk is written before the cancel flag is checked
        do {
            int read = inputStream.read(buffer);
            if (-1 == read) {
                return;
            }
            outputStream.write(buffer, 0, read);
        } while (this.state != 1);
        throw new DownloadException(H1e40f260._se_v1("").intern());
    }

    public final void openConnection(String url, Context context) throws IOException {
        String tag = H1e40f260._se_v1("").intern();
        // state is still 0 from an earlier open; this is only logged, and opening continues.
        if (this.state == 0) {
            HMSLog.e(tag, H1e40f260._se_v1("").intern());
        }
        URLConnection openConnection = new URL(url).openConnection();
        if (openConnection == null) {
            HMSLog.i(tag, H1e40f260._se_v1("").intern());
            return;
        }
        // A non-HTTPS connection, such as plain http, leaves connection null, and download reports
        // that as -1.
        if (openConnection instanceof HttpsURLConnection) {
            this.connection = (HttpsURLConnection) openConnection;
            try {
                CustomSslSocketFactory factory = CustomSslSocketFactory.getInstance(context);
                if (factory != null) {
                    this.connection.setSSLSocketFactory(factory);
                }
                this.connection.setSSLSocketFactory(factory);
            } catch (KeyManagementException | NoSuchAlgorithmException | IOException | CertificateException | KeyStoreException | IllegalArgumentException | IllegalAccessException e) {
                HMSLog.e(tag, H1e40f260._se_v1("").intern() + e.getMessage());
                throw new IOException(H1e40f260._se_v1("").intern());
            }
            // A read stalled for 30000 ms throws SocketTimeoutException, an IOException, out of
            // copyStream.
            this.connection.setConnectTimeout(30000);
            this.connection.setReadTimeout(30000);
            this.connection.setDoInput(true);
            this.connection.setDoOutput(true);
            this.connection.setUseCaches(false);
            this.connection.setInstanceFollowRedirects(true);
            // Marked opened only after every setting has been applied.
            this.state = 0;
        } else {
            HMSLog.i(tag, H1e40f260._se_v1("").intern());
            this.connection = null;
        }
    }

    @Override // com.huawei.hms.availableupdate.Downloader
    public void cancel() {
        // Only raises the flag. A running copy stops at the next chunk boundary. A blocked read
        // waits for data or for the read timeout.
        this.state = 1;
    }

    @Override // com.huawei.hms.availableupdate.Downloader
    public void close() {
        // Resets state before disconnecting, so a later download can open a new connection.
        this.state = -1;
        HttpsURLConnection httpsURLConnection = this.connection;
        if (httpsURLConnection != null) {
            httpsURLConnection.disconnect();
        }
    }

    @Override // com.huawei.hms.availableupdate.Downloader
    public int download(String url, OutputStream outputStream, int startPos, int endPos, Context context) throws IOException, DownloadException {
        InputStream inputStream = null;
        int responseCode;
        openConnection(url, context);
        HttpsURLConnection httpsURLConnection = this.connection;
        if (httpsURLConnection == null) {
            HMSLog.i(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            return -1;
        }
        httpsURLConnection.setRequestMethod(H1e40f260._se_v1("").intern());
        // The range header carries startPos and endPos. startPos 0 or less asks for the whole body
        // and expects 200.
        if (startPos > 0) {
            this.connection.addRequestProperty(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern() + startPos + H1e40f260._se_v1("").intern() + endPos);
        }
        try {
            responseCode = this.connection.getResponseCode();
            // A ranged request expects partial content, a full request expects OK
            if ((startPos > 0 && responseCode == HttpURLConnection.HTTP_PARTIAL) || (startPos <= 0 && responseCode == HttpURLConnection.HTTP_OK)) {
                inputStream = this.connection.getInputStream();
                copyStream(new BufferedInputStream(inputStream, 4096), outputStream);
                outputStream.flush();
            }
        } catch (Throwable th) {
            IOUtils.closeQuietly(inputStream);
            throw th;
        }
        IOUtils.closeQuietly(inputStream);
        return responseCode;
    }
}
