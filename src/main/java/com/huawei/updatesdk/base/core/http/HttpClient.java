/*
 * Sends a gzip-compressed request body over HTTPS and returns the status code with the decoded
 * response body. openSecureConnection sets up the TLS side using CustomSslSocketFactory for the
 * context and Apache's strict hostname verifier. request then sets timeouts, method and headers,
 * writes the compressed query and reads the reply through a pooled buffer. The connection is kept
 * in a field, so disconnect can close it from outside request. Each call to request overwrites
 * that field, so one instance tracks only its latest connection.
 */
package com.huawei.updatesdk.base.core.http;

import android.content.Context;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.updatesdk.base.core.UpdateLog;
import com.huawei.updatesdk.core.util.ByteArrayBuilder;
import com.huawei.updatesdk.core.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;

import unnamed.CustomSslSocketFactory;

public class HttpClient {
    /**
     * Holds the connection from the latest request. It stays null until the first request.
     */
    private HttpURLConnection connection = null;

    /**
     * Result holder whose fields only request fills in.
     */
    public static class HttpResponse {
        private int statusCode;
        private String body;

        public int getStatusCode() {
            return statusCode;
        }

        public String getBody() {
            return body;
        }
    }

    public static HttpsURLConnection openSecureConnection(String url,
                                                          Context context) throws IOException,
            IllegalAccessException, KeyManagementException,
            KeyStoreException, NoSuchAlgorithmException,
            CertificateException {
        URL mURL = new URL(url);
        // A non-HTTPS URL makes this cast throw ClassCastException.
        HttpsURLConnection conn = (HttpsURLConnection) mURL.openConnection();
        CustomSslSocketFactory socketFactory = CustomSslSocketFactory.getInstance(context);
        conn.setSSLSocketFactory(socketFactory);
        // Apache's strict verifier lets a wildcard certificate name cover only one subdomain
        // level.
        HostnameVerifier hostnameVerifier = SSLSocketFactory.STRICT_HOSTNAME_VERIFIER;
        conn.setHostnameVerifier(hostnameVerifier);
        return conn;
    }

    /**
     * Compresses data with gzip, using the input length as the buffer size. An empty input gives
     * size 0, and GZIPOutputStream rejects that with IllegalArgumentException, which is not caught
     * here.
     */
    private byte[] compress(byte[] data) {
        String message = H1e40f260._se_v1("").intern();
        String tag = H1e40f260._se_v1("").intern();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = null;

        try {
            dos = new DataOutputStream(new GZIPOutputStream(bos, data.length));
            dos.write(data, 0, data.length);
            dos.flush();
        } catch (IOException e) {
            // The IOException is logged rather than thrown, and whatever bytes were written are
            // still returned.
            UpdateLog.error(tag, message, e);
        } finally {
            if (dos != null) {
                try {
                    // Closing finishes the gzip stream and writes its trailer, so bytes read
                    // before this point would be incomplete.
                    dos.close();
                } catch (IOException e) {
                    UpdateLog.error(tag, message, e);
                }
            }
        }
        // This is read only after the close in finally, so the output includes the complete gzip
        // data.
        return bos.toByteArray();
    }

    public HttpResponse request(String url, String query, String encoding, String headerValue,
                                Context context) throws IOException, IllegalAccessException, KeyManagementException,
            KeyStoreException, NoSuchAlgorithmException, CertificateException {
        HttpResponse out = new HttpResponse();
        InputStream is = null;
        OutputStream os = null;
        DataOutputStream dataOut = null;
        try {
            connection = openSecureConnection(url, context);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            // The connect timeout is 5 seconds and the read timeout 10 seconds.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(H1e40f260._se_v1("").intern());
            connection.setRequestProperty(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            connection.setRequestProperty(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            connection.setRequestProperty(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            // The fourth header takes its value from the caller, while the other three are fixed.
            connection.setRequestProperty(H1e40f260._se_v1("").intern(), headerValue);
            os = connection.getOutputStream();
            dataOut = new DataOutputStream(os);
            // query.getBytes throws UnsupportedEncodingException, an IOException, for an unknown
            // encoding. The whole compressed body is written in one call.
            dataOut.write(compress(query.getBytes(encoding)));
            dataOut.flush();
            // getResponseCode sends the request if needed and waits for the status line.
            int rcode = connection.getResponseCode();
            out.statusCode = rcode;
            if (rcode == HttpURLConnection.HTTP_OK) {
                is = new BufferedInputStream(connection.getInputStream());
            } else {
                // a status without a body has no error stream: it is read as an empty body
                InputStream error = connection.getErrorStream();
                is = new BufferedInputStream(error != null ? error : new ByteArrayInputStream(new byte[0]));
            }

            ByteArrayBuilder output = new ByteArrayBuilder();
            // Each read fills at most 65536 bytes, and append copies only the n bytes actually
            // read.
            byte[] buffer = BufferPool.getInstance().acquire();
            int n;
            while ((n = is.read(buffer)) != -1) {
                output.append(buffer, n);
            }
            // If a read throws, this line is skipped and the buffer is simply not returned to the
            // pool.
            BufferPool.getInstance().release(buffer);
            // The body is decoded only after the stream reaches end of input at -1.
            out.body = output.decode();
        } finally {
            // The disconnect runs even when a step above throws. Exceptions still propagate after
            // cleanup.
            if (connection != null) {
                connection.disconnect();
            }
            // Closing dataOut also closes the output stream it wraps, so os needs no separate
            // close.
            FileUtils.closeQuietly(dataOut);
            FileUtils.closeQuietly(is);
        }
        return out;
    }

    /**
     * Does nothing before the first request, and otherwise closes the latest connection.
     */
    public void disconnect() {
        if (connection != null) {
            connection.disconnect();
        }
    }
}
