/*
 * Sends one encrypted, gzip-compressed request per call over HttpURLConnection and wraps the
 * status code and body text in an HttpResponse. A process-wide singleton initialises
 * SecretKeyManager when it is built. request() first adds one header from SecretKeyManager's
 * state. sendRequest() then encrypts and Base64-encodes the body, opens a connection to a fixed
 * URL, writes the body and reads the reply. After each reply, saveSessionHeader() stores a
 * response header back into SecretKeyManager, so later requests send that value in place of the
 * encoded encrypted key; failures are logged and come back as a null result.
 */
package com.meizu.cloud.pushsdk.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.H1e40f260;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequester {
    private static final String TAG;
    /**
     * Guards only the first creation of the singleton in getInstance().
     */
    private static final Object LOCK = new Object();
    private static HttpRequester instance;

    static {
        TAG = "";
    }

    /**
     * Runs once per process through getInstance(). SecretKeyManager must be initialised here
     * before addCacheData() or sendRequest() call SecretKeyManager.getInstance(). A failure to set
     * the system property is only printed, and construction goes on.
     */
    private HttpRequester(Context context) {
        try {
            System.setProperty(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
        } catch (Exception e) {
            e.printStackTrace();
        }
        SecretKeyManager.init(context);
    }

    /**
     * Uses double-checked creation: only the first caller's context reaches the constructor, and
     * contexts passed on later calls are ignored.
     */
    public static HttpRequester getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new HttpRequester(context);
                }
            }
        }
        return instance;
    }

    /**
     * Adds at most one header and returns the same map, so a caller's map is changed when one is
     * passed. Stored data wins; when none is stored, the encoded encrypted key is sent instead,
     * and when both are empty no header is added.
     */
    private Map<String, String> addCacheData(Map<String, String> headers) {
        if (headers == null) {
            headers = new HashMap<>(2);
        }
        byte[] secKey = SecretKeyManager.getInstance().getData();
        if (secKey == null || secKey.length <= 0) {
            secKey = SecretKeyManager.getInstance().getEncodedEncryptedKey();
            if (secKey != null && secKey.length > 0) {
                String keyIdentify = new String(SecretKeyManager.getInstance().getEncodedEncryptedKey());
                DebugLogger.d(TAG, H1e40f260._se_v1("").intern() + keyIdentify);
                headers.put(H1e40f260._se_v1("").intern(), keyIdentify);
            }
        } else {
            String data = new String(secKey);
            DebugLogger.d(TAG, H1e40f260._se_v1("").intern() + data);
            headers.put(H1e40f260._se_v1("").intern(), data);
        }
        return headers;
    }

    /**
     * Closing the GZIPOutputStream, not just flushing it, writes the gzip trailer and closes the
     * connection's stream, so the close in finally is what completes the body. Errors from close
     * are dropped.
     */
    private void writeGzipBody(HttpURLConnection connection, byte[] body) throws IOException {
        OutputStream gos = null;
        try {
            gos = new GZIPOutputStream(connection.getOutputStream());
            gos.write(body);
            gos.flush();
        } finally {
            if (gos != null) {
                try {
                    gos.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Stores a non-empty value of one response header into SecretKeyManager, where addCacheData()
     * picks it up for later requests. An empty or absent header leaves the stored value as it was.
     */
    private void saveSessionHeader(URLConnection connection) {
        try {
            String redirect = connection.getHeaderField(H1e40f260._se_v1("").intern());
            DebugLogger.d(TAG, H1e40f260._se_v1("").intern() + redirect);
            if (!TextUtils.isEmpty(redirect)) {
                SecretKeyManager.getInstance().setData(redirect);
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Copies the stream one byte at a time until read() returns -1. Closing a
     * ByteArrayOutputStream has no effect, so the close on each pass does not stop later writes or
     * toByteArray().
     */
    private byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        while (true) {
            try {
                int readByte = in.read();
                if (readByte == -1) {
                    break;
                }
                byteArrayOutputStream.write(readByte);
            } finally {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Returns null when body is null, when the URL is malformed, or when any step after opening
     * the connection throws. Otherwise it returns the status code and the body text.
     */
    private HttpResponse sendRequest(String method, Map<String, String> headers, String body) throws Exception {
        HttpResponse httpResponse = null;
        if (body != null) {
            // The body is encrypted, Base64-encoded and sent gzip-compressed
            byte[] encryptedData = SecretKeyManager.getInstance().encrypt(body.getBytes());
            String encryptedKey = null;
            if (encryptedData != null) {
                // Flag 2 is Base64.NO_WRAP, so the encoded text has no line breaks. If encryption
                // returns null, the request still goes out, with no body written.
                encryptedKey = new String(Base64.encode(encryptedData, 2));
            }
            URL url;
            try {
                url = new URL(H1e40f260._se_v1("").intern());
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return httpResponse;
            }
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(method);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Both the connect and read timeouts are 30000 ms, that is, 30 seconds.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            conn.setRequestProperty(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            conn.setRequestProperty(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            conn.setRequestProperty(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            // Caller and cache headers are set after the fixed ones, so a matching name replaces
            // the fixed value.
            if (headers != null && headers.size() > 0) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            InputStream inputStream = null;
            try {
                if (encryptedKey != null) {
                    writeGzipBody(conn, encryptedKey.getBytes());
                }
                // getResponseCode() sends the request and waits for the reply; the response
                // headers below are read only after it.
                int responseCode = conn.getResponseCode();
                DebugLogger.d(TAG, H1e40f260._se_v1("").intern() + responseCode);
                saveSessionHeader(conn);
                logResponseHeader(conn);
                // HttpURLConnection throws here for error statuses. That lands in the catch below
                // and leaves the result null.
                inputStream = conn.getInputStream();
                byte[] responseBody = null;
                if (inputStream != null) {
                    responseBody = readStream(inputStream);
                    if (responseBody != null) {
                        String responseBodyText = new String(responseBody);
                        DebugLogger.d(TAG, H1e40f260._se_v1("").intern() + responseBodyText);
                        try {
                            // The parsed value is not kept. A body that is not JSON, or that lacks
                            // the field, only prints a stack trace, and the response is still
                            // built.
                            new JSONObject(responseBodyText).getInt(H1e40f260._se_v1("").intern());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (responseBody != null) {
                    httpResponse = new HttpResponse(responseCode, new String(responseBody));
                } else {
                    httpResponse = new HttpResponse(responseCode, null);
                }
            } catch (Exception e) {
                DebugLogger.e(TAG, H1e40f260._se_v1("").intern() + e.getMessage());
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                // Runs on every path once the connection is open, after the input stream is
                // closed.
                conn.disconnect();
            }
            return httpResponse;
        }
        return httpResponse;
    }

    /**
     * Logs one response header; a NullPointerException while reading it is swallowed.
     */
    private void logResponseHeader(URLConnection connection) {
        try {
            DebugLogger.d(TAG, H1e40f260._se_v1("").intern() + connection.getHeaderField(H1e40f260._se_v1("").intern()));
        } catch (NullPointerException e) {
        }
    }

    /**
     * Never throws: any exception from sendRequest() is printed, and null is returned.
     */
    public HttpResponse request(String method, Map<String, String> headers, String data) {
        Map<String, String> requestHeader = addCacheData(headers);
        HttpResponse httpResponse = null;
        try {
            httpResponse = sendRequest(method, requestHeader, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResponse;
    }
}
