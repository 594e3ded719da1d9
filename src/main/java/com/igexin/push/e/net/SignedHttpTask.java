/*
 * Runs one signed HTTP request for an HttpCallback. It rejects a missing URL or a payload over
 * SdkSettings.MAX_PAYLOAD_KB kilobytes, and encodes a non-empty payload once with AddressParser
 * before any attempt. Each attempt adds headers built from CryptoHelper and a timestamp signature,
 * then sends a GET for no payload or a POST whose body is encrypted with a key digested from one
 * of those headers. When verification is on, a reply is accepted only if its headers and the
 * signature over its decrypted bytes match. Up to three attempts run; the first accepted body goes
 * to onResult, and three failures produce one onError.
 */
package com.igexin.push.e.net;

import android.os.Process;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.LogUtil;
import com.igexin.base.core.task.BaseTask;
import com.igexin.base.kit.net.AddressParser;
import com.igexin.base.util.IOUtils;
import com.igexin.push.config.SdkSettings;
import com.igexin.push.util.CryptoHelper;
import com.igexin.push.util.PackageUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 带请求签名校验的 HTTP 任务。
 *
 * <p>负责对请求体做加密、在请求头附加签名/校验信息，并带重试逻辑。
 */
public final class SignedHttpTask extends BaseTask {

    private static final String EMPTY = "";
    private static final int TIMEOUT_MS = 20 * 1000;
    private static final int MAX_RETRIES = 3;
    public static final int PRIORITY = -2147483638;

    /**
     * Connection of the current attempt, shared by the request methods, disconnect and onCancel.
     */
    private HttpURLConnection connection;

    public HttpCallback data;

    public SignedHttpTask(HttpCallback callback) {
        super(0);
        this.data = callback;
    }

    // GET 请求（带签名校验，并校验响应签名）
    private SignedResult doGet(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            connection = conn;
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod(StringDecoder._se_v1(EMPTY).intern());
            conn.setDoInput(true);
            // GET sends the same signature headers, signing an empty body.
            addHeaders(conn, null);

            byte[] raw = readResponse(conn);
            if (raw == null) {
                return new SignedResult(false, null);
            }
            return parseResponse(conn, raw);
        } catch (Throwable ignored) {
        } finally {
            disconnect();
        }
        return new SignedResult(false, null);
    }

    // POST 请求（带签名校验，并校验响应签名）
    private SignedResult doPost(String url, byte[] body) {
        DataOutputStream output = null;
        byte[] encrypted;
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
            // Headers must be added before the body is encrypted, because the encryption key is
            // read back from one of them.
            addHeaders(conn, body);

            // Null means the key header was missing or encryption threw; the attempt then ends
            // flagged failed without sending anything.
            encrypted = decryptBody(body, conn);
            if (encrypted == null) {
                return new SignedResult(true, null);
            }
            conn.connect();
            output = new DataOutputStream(conn.getOutputStream());
            output.write(encrypted, 0, encrypted.length);
            output.flush();

            byte[] raw = readResponse(conn);
            if (raw == null) {
                return new SignedResult(false, null);
            }
            return parseResponse(conn, raw);
        } catch (Throwable ignored) {
            // Any thrown error becomes a failed result; finally closes the stream and the
            // connection on every path, including the early returns.
            return new SignedResult(false, null);
        } finally {
            IOUtils.close(output);
            disconnect();
        }
    }

    // 在请求头附加校验相关字段
    private static void addHeaders(HttpURLConnection conn, byte[] body) {
        // A null body is signed as an empty array, so GET and POST share one signing path. The
        // headers go in this order: a fixed pair, the CryptoHelper.getPrivateKey bytes as a
        // string, a CryptoHelper.buildToken value, then a timestamp and its signature.
        if (conn == null) return;

        byte[] payload = body == null ? new byte[0] : body;

        conn.addRequestProperty(StringDecoder._se_v1(EMPTY).intern(), StringDecoder._se_v1(EMPTY).intern());
        String privateKey = new String(CryptoHelper.getPrivateKey());
        conn.addRequestProperty(StringDecoder._se_v1(EMPTY).intern(), privateKey);

        String token = CryptoHelper.buildToken();
        conn.addRequestProperty(StringDecoder._se_v1(EMPTY).intern(), token);

        // The millisecond timestamp is taken once, so the header sent and the value passed to
        // encodeWithSalt are the same.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String signature = CryptoHelper.encodeWithSalt(timestamp, payload);
        conn.addRequestProperty(StringDecoder._se_v1(EMPTY).intern(), timestamp);
        conn.addRequestProperty(StringDecoder._se_v1(EMPTY).intern(), signature);
    }

    /**
     * Exceptions from onResult are swallowed, so run still returns after delivery without retrying
     * or calling onError.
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
            // getInputStream is called before the status check, so a status of 400 or above throws
            // here and the method returns null; other non-200 codes return null at the check.
            stream = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;

            // Reads in 1024-byte chunks until read returns -1; an empty 200 body gives an empty
            // array, not null.
            byte[] chunk = new byte[1024];
            while (true) {
                int read = stream.read(chunk);
                if (read == -1) break;
                buffer.write(chunk, 0, read);
            }
            return buffer.toByteArray();
        } catch (Exception ignored) {
        } finally {
            IOUtils.close(stream);
        }
        return null;
    }

    // 用请求头中的签名信息对发送数据加密
    private static byte[] decryptBody(byte[] body, HttpURLConnection conn) {
        // Looks up the header set by addHeaders and uses CryptoHelper.digest of its bytes as the
        // key for encryptWithKey. A missing header or any thrown error gives null.
        String tokenKey = StringDecoder._se_v1(EMPTY).intern();
        try {
            if (conn.getRequestProperties().containsKey(tokenKey)) {
                String tokenHex = conn.getRequestProperty(tokenKey);
                if (tokenHex != null) {
                    return CryptoHelper.encryptWithKey(body, CryptoHelper.digest(tokenHex.getBytes()));
                }
            }
        } catch (Throwable t) {
            LogUtil.log(StringDecoder._se_v1(EMPTY).intern() + t.toString());
        }
        return null;
    }

    // 校验响应签名，决定是否解密
    private SignedResult parseResponse(HttpURLConnection conn, byte[] raw) {
        try {
            // When shouldVerify is false the raw response is returned unchanged. When it is true,
            // the three header checks and the final signature match must all pass, and any miss
            // returns a failed result with no body.
            if (shouldVerify()) {
                String fingerprint = conn.getHeaderField(StringDecoder._se_v1(EMPTY).intern());
                if (fingerprint == null || !fingerprint.equals(StringDecoder._se_v1(EMPTY).intern())) {
                    LogUtil.log(StringDecoder._se_v1(EMPTY).intern() + fingerprint);
                    return new SignedResult(true, null);
                }

                String token = conn.getHeaderField(StringDecoder._se_v1(EMPTY).intern());
                if (token == null) {
                    LogUtil.log(StringDecoder._se_v1(EMPTY).intern());
                    return new SignedResult(true, null);
                }

                String providedSignature = conn.getHeaderField(StringDecoder._se_v1(EMPTY).intern());
                if (providedSignature == null) {
                    LogUtil.log(StringDecoder._se_v1(EMPTY).intern());
                    return new SignedResult(true, null);
                }

                // Decrypts with a key digested from the response token, then recomputes the salted
                // encoding of token and plaintext, which must equal the signature that was sent;
                // only the decrypted bytes are returned.
                byte[] decrypted = CryptoHelper.decryptWithSignKey(raw, CryptoHelper.digest(token.getBytes()));
                String expectedSignature = CryptoHelper.encodeWithSalt(token, decrypted);
                if (expectedSignature == null || !expectedSignature.equals(providedSignature)) {
                    LogUtil.log(StringDecoder._se_v1(EMPTY).intern());
                    return new SignedResult(true, null);
                }

                return new SignedResult(false, decrypted);
            }
            return new SignedResult(false, raw);
        } catch (Throwable t) {
            LogUtil.log(StringDecoder._se_v1(EMPTY).intern() + t.toString());
            return new SignedResult(true, null);
        }
    }

    private HttpURLConnection openGet(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        connection = conn;
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setRequestMethod(StringDecoder._se_v1(EMPTY).intern());
        conn.setDoInput(true);
        addHeaders(conn, null);
        return conn;
    }

    private HttpURLConnection openPost(String url, byte[] body) throws IOException {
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
        addHeaders(conn, body);
        return conn;
    }

    // 是否需要对响应做签名校验
    private boolean shouldVerify() {
        // Verification needs both the static HttpCallback.signatureCheck flag and
        // PackageUtils.isSupported.
        return HttpCallback.signatureCheck && PackageUtils.isSupported();
    }

    @Override
    public final void run() {
        super.run();

        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // If MAX_PAYLOAD_KB were 2, a 2048-byte payload would pass and a 2049-byte one would be
        // rejected; rejection logs and returns without onError.
        if (data == null || data.url == null
                || (data.payload != null && data.payload.length > SdkSettings.MAX_PAYLOAD_KB * 1024)) {
            disconnect();
            LogUtil.log(StringDecoder._se_v1(EMPTY).intern(), new Object[0]);
            return;
        }

        byte[] payload = data.payload;
        // Encoding happens once and is written back into data.payload, so every retry sends the
        // same encoded bytes. A null or empty payload is left as it is, and an empty one still
        // takes the POST path.
        if (payload != null && payload.length > 0) {
            payload = AddressParser.encode(payload);
            data.payload = payload;
        }

        for (int attempt = 0; ; attempt++) {
            if (attempt >= MAX_RETRIES) return;

            String url = data.url;
            byte[] body = data.payload;
            SignedResult result = body == null ? doGet(url) : doPost(url, body);
            // A result counts only if it is not flagged failed and carries bytes; otherwise the
            // loop tries again.
            if (!result.failed && result.body != null) {
                deliver(result.body);
                return;
            }

            // The third failed attempt reports onError once, and the next check then ends the
            // loop.
            if (attempt == MAX_RETRIES - 1) {
                data.onError(new Exception(StringDecoder._se_v1(EMPTY).intern()));
            }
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
     * failed marks a rejected or unsendable reply; body holds the accepted bytes, which are the
     * decrypted bytes when verification ran.
     */
    public final class SignedResult {
        public boolean failed;
        public byte[] body;

        public SignedResult(boolean failed, byte[] body) {
            this.failed = failed;
            this.body = body;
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
}
