/*
 * Runs one HTTP request for an HttpCallback on a background-priority thread. It sends a GET when
 * the callback has no payload, otherwise a POST of the payload after SettingsReader.encode. run
 * makes up to three attempts, stops at the first response body and hands it to onResult, and after
 * the third empty attempt calls onError once. Each attempt stores its connection in a shared field
 * that disconnect closes and clears, both at the end of the attempt and when the task is
 * cancelled. Errors inside an attempt are swallowed and become a Result with no body.
 */
package com.igexin.push.e.net;

import android.os.Process;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.LogUtil;
import com.igexin.base.core.task.BaseTask;
import com.igexin.base.util.IOUtils;
import com.igexin.base.util.SettingsReader;
import com.igexin.push.util.PackageUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 普通 HTTP 请求任务，支持 GET / POST，内置重试机制。
 */
public final class HttpTask extends BaseTask {

    private static final String EMPTY = "";
    private static final int TIMEOUT_MS = 20 * 1000;
    private static final int MAX_RETRIES = 3;
    public static final int PRIORITY = -2147483638;

    /**
     * Connection of the attempt in progress; a request sets it and disconnect clears it, so
     * onCancel closes the same connection the request is using.
     */
    private HttpURLConnection connection;
    /**
     * Supplies url and payload for each attempt and receives onResult or onError; if it is null,
     * run stops before any request.
     */
    public HttpCallback data;

    public HttpTask(HttpCallback callback) {
        super(0);
        this.data = callback;
    }

    // GET 请求
    private Result doGet(String url) {
        // Any exception from opening, configuring or reading falls through to the trailing failed
        // Result; the finally block disconnects on every path, including the early returns.
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();

            connection = conn;
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod(StringDecoder._se_v1(EMPTY).intern());
            conn.setDoInput(true);

            byte[] raw = readResponse(conn);
            if (raw == null) return new Result(false, null);
            return toResult(raw);

        } catch (Throwable ignored) {
        } finally {
            disconnect();
        }
        return new Result(false, null);
    }

    // POST 请求
    private Result doPost(String url, byte[] body) {
        Result result;

        DataOutputStream output = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();

            connection = conn;
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod(StringDecoder._se_v1(EMPTY).intern());
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty(StringDecoder._se_v1(EMPTY).intern(), StringDecoder._se_v1(EMPTY).intern());
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);

            // With no body nothing is sent and the Result carries no bytes, which run counts as a
            // failed attempt.
            if (body == null) {
                return new Result(true, null);
            }
            // The bytes written are the SettingsReader encoding of the body, not the body itself.
            byte[] encoded = SettingsReader.encode(body);
            conn.connect();
            output = new DataOutputStream(conn.getOutputStream());
            output.write(encoded, 0, encoded.length);
            output.flush();

            byte[] raw = readResponse(conn);
            if (raw == null) {
                return new Result(false, null);
            }
            return toResult(raw);

        } catch (Throwable ignored) {
            // Errors while connecting, writing or reading all end as a Result without a body; the
            // finally block closes the stream and the connection either way.
            result = new Result(false, null);
        } finally {
            IOUtils.close(output);
            disconnect();
        }
        return result;
    }

    /**
     * Exceptions thrown by onResult are swallowed, so run still returns after delivery and neither
     * retries nor calls onError.
     */
    private void deliver(byte[] bytes) {
        try {
            data.onResult(bytes);
        } catch (Exception ignored) {
        }
    }

    // 读取响应体
    private static byte[] readResponse(HttpURLConnection conn) {
        InputStream stream = null;
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // Any status other than 200 yields null; the error stream is fetched only so the
            // finally block closes it. A 404, for example, gives null and run tries again.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                stream = conn.getErrorStream();
                return null;
            }
            stream = conn.getInputStream();
            // Reads in 1024-byte chunks until read returns -1; an empty 200 body gives an empty
            // array rather than null, and run still delivers it.
            byte[] chunk = new byte[1024];
            while (true) {
                int read = stream.read(chunk);
                if (read == -1) break;
                buffer.write(chunk, 0, read);
            }
            return buffer.toByteArray();
        } catch (Exception ignored) {
            return null;
        } finally {
            IOUtils.close(stream);
        }
    }

    /**
     * Wraps a read body as a non-failed Result; run only checks whether body is null.
     */
    private Result toResult(byte[] raw) {
        try {
            return new Result(false, raw);
        } catch (Throwable t) {
            LogUtil.log(StringDecoder._se_v1(EMPTY).intern() + t.toString());
            return new Result(true, null);
        }
    }

    private HttpURLConnection openPost(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        connection = conn;
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setRequestMethod(StringDecoder._se_v1(EMPTY).intern());
        conn.setUseCaches(false);
        conn.setInstanceFollowRedirects(true);
        conn.setRequestProperty(StringDecoder._se_v1(EMPTY).intern(), StringDecoder._se_v1(EMPTY).intern());
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        return conn;
    }

    private HttpURLConnection openGet(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        connection = conn;
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setRequestMethod(StringDecoder._se_v1(EMPTY).intern());
        conn.setDoInput(true);
        return conn;
    }

    // 是否需要对响应做签名校验
    private boolean shouldVerify() {
        return HttpCallback.signatureCheck && PackageUtils.isSupported();
    }

    @Override
    public final void run() {
        super.run();

        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // Without a callback or URL the task logs and ends without calling onError.
        if (data == null || data.url == null) {
            disconnect();
            LogUtil.log(StringDecoder._se_v1(EMPTY).intern(), new Object[0]);
            return;
        }

        // Attempts 0, 1 and 2 each run a request, and the check at the top ends the loop at
        // attempt 3. url and payload are re-read from data each time; a null payload picks GET and
        // any other payload picks POST.
        for (int attempt = 0; ; attempt++) {
            if (attempt >= MAX_RETRIES) return;

            String url = data.url;
            byte[] body = data.payload;
            Result result = body == null ? doGet(url) : doPost(url, body);
            if (result.body != null) {
                deliver(result.body);
                return;
            }

            // Only the third failed attempt (attempt 2) reports onError, so it fires once, and the
            // next check then ends the loop.
            if (attempt == MAX_RETRIES - 1) {
                data.onError(new Exception(StringDecoder._se_v1(EMPTY).intern()));
            }
        }
    }

    /**
     * Does nothing when no connection is open; the field is cleared only if disconnect does not
     * throw.
     */
    private void disconnect() {
        if (connection == null) return;
        try {
            connection.disconnect();
            connection = null;
        } catch (Exception ignored) {
        }
    }

    @Override
    public final int getPriority() {
        return PRIORITY;
    }

    @Override
    public final void onCancel() {
        // Cancelling closes the connection of the attempt in progress, if there is one.
        disconnect();
    }

    @Override
    public final void onStop() {
    }

    /**
     * Outcome of one attempt; a null body means no usable response.
     */
    public final class Result {
        public boolean failed;
        public byte[] body;

        public Result(boolean failed, byte[] body) {
            this.failed = failed;
            this.body = body;
        }
    }
}
