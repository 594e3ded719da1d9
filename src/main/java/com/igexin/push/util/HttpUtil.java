/*
 * Sends HTTP requests through HttpURLConnection and returns each response body as bytes. GET
 * requests append a form-encoded query built from a parameter map to the URL. POST requests send
 * raw bytes, a form-encoded body, or a multipart body built from text fields and FileContent
 * entries. Every request path calls openConnection, then sets its own timeouts, writes any body,
 * and reads the reply through readResponse. readResponse returns the error-stream text in place of
 * the normal body when one is present. Checked exceptions leave most methods undeclared through
 * sneakyThrow.
 */
package com.igexin.push.util;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

/**
 * A stateless holder of static helpers. Callers share no state between requests, and each
 * connection is opened, used and disconnected inside one call.
 */
public class HttpUtil {

    /**
     * Default connect and read timeout applied in openConnection. post, createGetConnection and
     * postMultipart each overwrite both timeouts right after opening.
     */
    private static final int TIMEOUT_MS = 30000;
    public static final String BLANK_PREFIX = "";
    public static final String BLANK_SUFFIX = "";
    private static final String GET_METHOD = "GET";
    private static final String BLANK_KEY = "";

    private static final String BLANK_VALUE = "";

    /**
     * Decodes the whole stream in the given charset, 256 chars at a time. The finally block closes
     * the caller's stream even when decoding fails, so the stream is consumed and unusable
     * afterwards.
     */
    private static String readString(InputStream inputStream, String charsetName) throws IOException {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charsetName));
            StringWriter writer = new StringWriter();
            char[] buffer = new char[256];
            int n;
            while ((n = reader.read(buffer)) > 0) {
                writer.write(buffer, 0, n);
            }
            return writer.toString();
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    /**
     * Splits the content type into sections and trims each one. It takes the value after the first
     * separator in the first section that starts with the expected prefix. A null or empty header,
     * a missing prefix, or an empty value all fall through to the default constant.
     */
    private static String extractCharset(String contentType) {
        if (!TextUtils.isEmpty(contentType)) {
            String[] sections = contentType.split(StringDecryptor._se_v1("").intern());
            for (String section : sections) {
                section = section.trim();
                if (section.startsWith(StringDecryptor._se_v1("").intern())) {
                    // The limit of 2 keeps any later separators inside the value instead of
                    // splitting it further.
                    String[] parts = section.split(StringDecryptor._se_v1("").intern(), 2);
                    if (parts.length == 2 && !TextUtils.isEmpty(parts[1])) {
                        return parts[1].trim();
                    }
                    // Only the first matching section is examined; a blank value there ends the
                    // search rather than trying later sections.
                    break;
                }
            }
        }
        return StringDecryptor._se_v1("").intern();
    }

    /**
     * Returns null for a null or empty map. It returns an empty string when every entry is
     * skipped, so callers treat the two cases differently.
     */
    private static String buildQuery(Map<String, String> params, String charSet) {
        try {
            if (params != null && !params.isEmpty()) {
                if (TextUtils.isEmpty(charSet)) {
                    charSet = StringDecryptor._se_v1("").intern();
                }
                boolean hasParam = false;
                StringBuilder query = new StringBuilder();
                Set<Map.Entry<String, String>> entries = params.entrySet();

                for (Map.Entry<String, String> entry : entries) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // Entries with an empty key or empty value are dropped. The hasParam flag
                    // therefore places the joiner only between pairs actually written, never
                    // before the first one.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        if (hasParam) {
                            query.append(StringDecryptor._se_v1("").intern());
                        } else {
                            hasParam = true;
                        }

                        // Only the value is URL-encoded, and the key is appended as given. For
                        // example, value "x y" is written as "x+y". An unsupported charset name
                        // raises UnsupportedEncodingException, which is rethrown unchanged.
                        query.append(key).append(StringDecryptor._se_v1("").intern()).append(URLEncoder.encode(value, charSet));
                    }
                }

                return query.toString();
            } else {
                return null;
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Output is enabled even for GET, and all three request headers are set before any body is
     * written.
     */
    private static HttpURLConnection openConnection(URL url, String method, String contentType) {
        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(method);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestProperty(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
            conn.setRequestProperty(StringDecryptor._se_v1("").intern(), contentType);
            String host = url.getHost() + StringDecryptor._se_v1("").intern() + (url.getPort() == -1 ? url.getDefaultPort() : url.getPort());
            conn.setRequestProperty(StringDecryptor._se_v1("").intern(), host);
            return conn;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * The original string is parsed first, so a malformed URL fails even when the query is empty.
     */
    private static URL buildUrl(String url, String query) {
        try {
            URL fuzzUrl = new URL(url);
            if (TextUtils.isEmpty(query)) {
                return fuzzUrl;
            }

            // The separator depends on whether the URL already carries a query. The endsWith check
            // avoids writing the separator twice when the URL already ends with it.
            if (TextUtils.isEmpty(fuzzUrl.getQuery())) {
                String separator = StringDecryptor._se_v1("").intern();
                if (url.endsWith(separator)) {
                    url += query;
                } else {
                    url = url + separator + query;
                }
            } else {
                String separator = StringDecryptor._se_v1("").intern();
                if (url.endsWith(separator)) {
                    url += query;
                } else {
                    url = url + separator + query;
                }
            }

            return new URL(url);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private static URL buildGetUrl(String url, Map<String, String> params, String charSet) {
        return buildUrl(url, buildQuery(params, charSet));
    }

    /**
     * Copies the stream in 1 KB chunks. Any Exception during reading makes the result null instead
     * of being thrown. The finally block closes the buffered wrapper and ignores close failures.
     */
    private static byte[] readAllBytes(InputStream inputStream) {
        byte[] result;
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(inputStream);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);

            byte[] buffer = new byte[1024];
            int count;
            while ((count = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, count);
            }

            result = bos.toByteArray();
            return result;
        } catch (Exception e) {
            result = null;
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
            } catch (IOException e) {
            }

        }

        return result;
    }

    private static byte[] toBodyBytes(String paramName, String value, String charset) throws UnsupportedEncodingException {
        // Builds a text part from two constants, the name and the value, then encodes it in the
        // given charset.
        paramName = StringDecryptor._se_v1("").intern() + paramName + StringDecryptor._se_v1("").intern() + value;
        return paramName.getBytes(charset);
    }

    private static byte[] encodeFormPart(String fileName, String paramName, String charset) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecryptor._se_v1("").intern());
        sb.append(StringDecryptor._se_v1("").intern());
        sb.append(StringDecryptor._se_v1("").intern());
        // A null or empty file name is replaced by a fallback constant before the name and
        // parameter are joined.
        sb.append(TextUtils.isEmpty(fileName) ? StringDecryptor._se_v1("").intern() : fileName).append(StringDecryptor._se_v1("").intern()).append(paramName).append(StringDecryptor._se_v1("").intern());
        return sb.toString().getBytes(charset);
    }

    /**
     * The response is read while the output stream is still open. The finally block then closes
     * the stream and disconnects, whether the request succeeded or failed.
     */
    private static byte[] post(String url, String contentType, byte[] content, int connectTimeout, int readTimeout) {
        try {
            OutputStream out = null;
            HttpURLConnection conn = null;
            try {
                conn = openConnection(new URL(url), StringDecryptor._se_v1("").intern(), contentType);
                conn.setConnectTimeout(connectTimeout);
                conn.setReadTimeout(readTimeout);
                out = conn.getOutputStream();
                out.write(content);
                return readResponse(conn);
            } finally {
                if (out != null) {
                    out.close();
                }

                if (conn != null) {
                    conn.disconnect();
                }
            }
        } catch (Throwable e) {
            // Any failure, from URL parsing through reading, reaches the caller as the original
            // throwable, left unwrapped.
            throw sneakyThrow(e);
        }
    }

    public static byte[] postBytes(String url, byte[] content) {
        // The only public entry point, with fixed ten-second connect and read timeouts and a
        // constant content type.
        return post(url, StringDecryptor._se_v1("").intern(), content, 10000, 10000);
    }

    private static byte[] postFormDefault(String url, Map<String, String> params, int connectTimeout, int readTimeout) throws UnsupportedEncodingException {
        return postForm(url, params, StringDecryptor._se_v1("").intern(), connectTimeout, readTimeout);
    }

    private static byte[] postForm(String url, Map<String, String> params, String charset, int connectTimeout, int readTimeout) throws UnsupportedEncodingException {
        // String.valueOf turns a null charset into the text "null" in the header rather than
        // throwing here.
        String contentType = StringDecryptor._se_v1("").intern().concat(String.valueOf(charset));
        String query = buildQuery(params, charset);
        // Null or empty params give a null query, so an empty body is still posted.
        byte[] content = new byte[0];
        if (query != null) {
            content = query.getBytes(charset);
        }

        return post(url, contentType, content, connectTimeout, readTimeout);
    }

    private static byte[] get(String url, Map<String, String> params, int connectTimeout, int readTimeout, String charset) {
        // The connection is created before the try, so a failure while building it leaves nothing
        // to disconnect.
        HttpURLConnection conn = createGetConnection(url, params, connectTimeout, readTimeout, charset);
        try {
            return readResponse(conn);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Same flow as get, with the charset taken from a constant; getWithDefaultCharset reaches the
     * same result by delegating to get.
     */
    private static byte[] getDefaultCharset(String url, Map<String, String> params, int connectTimeout, int readTimeout) {
        String charset = StringDecryptor._se_v1("").intern();
        HttpURLConnection conn = createGetConnection(url, params, connectTimeout, readTimeout, charset);
        try {
            return readResponse(conn);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static byte[] getWithDefaultCharset(String url, Map<String, String> params, int connectTimeout, int readTimeout) {
        String charset = StringDecryptor._se_v1("").intern();
        return get(url, params, connectTimeout, readTimeout, charset);
    }

    private static HttpURLConnection createGetConnection(String url, Map<String, String> params, int connectTimeout, int readTimeout, String charSet) {
        URL fuzzUrl = buildGetUrl(url, params, charSet);
        HttpURLConnection conn = openConnection(fuzzUrl, StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + charSet);
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        return conn;
    }

    private static byte[] postWithFiles(String url, Map<String, String> params, Map<String, FileContent> files, int connectTimeout, int readTimeout) throws IOException {
        byte[] result;
        // A non-empty file map selects a multipart upload; otherwise only params are sent as a
        // form, each path with its own charset constant.
        if (files != null && !files.isEmpty()) {
            result = postMultipart(url, params, files, StringDecryptor._se_v1("").intern(), connectTimeout, readTimeout);
        } else {
            result = postForm(url, params, StringDecryptor._se_v1("").intern(), connectTimeout, readTimeout);
        }

        return result;
    }

    private static byte[] postMultipart(String url, Map<String, String> params, Map<String, FileContent> files, String charset, int connectTimeout, int readTimeout) throws IOException {
        String hyphens = StringDecryptor._se_v1("").intern();
        // The boundary is the current time in milliseconds, so it changes per call but is not
        // checked against the content being sent.
        String boundary = String.valueOf(System.currentTimeMillis());
        OutputStream output = null;
        HttpURLConnection connection = null;

        try {
            URL api = new URL(url);
            String contentType = StringDecryptor._se_v1("").intern() + charset + StringDecryptor._se_v1("").intern() + boundary;
            connection = openConnection(api, StringDecryptor._se_v1("").intern(), contentType);
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            output = connection.getOutputStream();
            StringBuilder sb = new StringBuilder();
            // Every part, text or file, is preceded by this same delimiter, which is encoded once
            // and reused.
            sb.append(hyphens).append(boundary).append(StringDecryptor._se_v1("").intern());
            byte[] boundaryBytes = sb.toString().getBytes(charset);

            String dispositionPrefix = StringDecryptor._se_v1("").intern();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Each text field is written as the disposition prefix, the key, a separator
                // constant and the raw value, without URL-encoding.
                byte[] paramBytes = (dispositionPrefix + entry.getKey() + StringDecryptor._se_v1("").intern() + entry.getValue()).getBytes(charset);
                output.write(boundaryBytes);
                output.write(paramBytes);
            }

            for (Map.Entry<String, FileContent> entry : files.entrySet()) {
                FileContent fileContent = entry.getValue();
                String fieldName = entry.getKey();
                // The name of the backing file fills in a missing file name, but only if that file
                // exists.
                if (fileContent.fileName == null && fileContent.file != null && fileContent.file.exists()) {
                    fileContent.fileName = fileContent.file.getName();
                }

                String fileName = fileContent.fileName;
                // The content type is sniffed only when none was given. This reads the bytes once
                // here and again when writing the body below.
                if (fileContent.mimeType == null) {
                    byte[] content = fileContent.readBytes();
                    String bmp = StringDecryptor._se_v1("").intern();
                    String png = StringDecryptor._se_v1("").intern();
                    String gif = StringDecryptor._se_v1("").intern();
                    String jpg = StringDecryptor._se_v1("").intern();
                    // Guess the image type from the file's magic bytes
                    String constTag = null;
                    // At least ten bytes are required so indices 0 to 9 exist. The checks run in
                    // order and the first match wins. Shorter or null content leaves constTag
                    // null.
                    if (content != null && content.length >= 10) {
                        if (content[0] == 71 && content[1] == 73 && content[2] == 70) {
                            constTag = gif;
                        } else if (content[1] == 80 && content[2] == 78 && content[3] == 71) {
                            constTag = png;
                        } else if (content[6] == 74 && content[7] == 70 && content[8] == 73 && content[9] == 70) {
                            constTag = jpg;
                        } else if (content[0] == 66 && content[1] == 77) {
                            constTag = bmp;
                        }
                    }

                    // A null or unmatched tag fails every equals check and falls to the last
                    // constant. The chosen type is stored on fileContent, so a reused object skips
                    // sniffing next time.
                    fileContent.mimeType = jpg.equals(constTag) ? StringDecryptor._se_v1("").intern() : (gif.equals(constTag) ? StringDecryptor._se_v1("").intern() : (png.equals(constTag) ? StringDecryptor._se_v1("").intern() : (bmp.equals(constTag) ? StringDecryptor._se_v1("").intern() : StringDecryptor._se_v1("").intern())));
                }

                String mimeType = fileContent.mimeType;
                StringBuilder fileSb = new StringBuilder();
                fileSb.append(dispositionPrefix).append(StringDecryptor._se_v1("").intern()).append(StringDecryptor._se_v1("").intern()).append(TextUtils.isEmpty(fileName) ? StringDecryptor._se_v1("").intern() : fileName).append(StringDecryptor._se_v1("").intern()).append(mimeType).append(StringDecryptor._se_v1("").intern());
                byte[] fileBody = fileSb.toString().getBytes(charset);
                output.write(boundaryBytes);
                output.write(fileBody);
                // A null result from readBytes writes the part header with no content after it.
                byte[] bytes = fileContent.readBytes();
                if (bytes != null) {
                    output.write(bytes);
                }
            }

            StringBuilder endSb = new StringBuilder();
            // The closing delimiter reuses the same hyphens and boundary with a different trailing
            // constant, and it is written once after all parts.
            endSb.append(hyphens).append(boundary).append(StringDecryptor._se_v1("").intern());
            byte[] endBytes = endSb.toString().getBytes(charset);
            output.write(endBytes);
            return readResponse(connection);
        } finally {
            if (output != null) {
                output.close();
            }

            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * A non-null error stream means the server replied with an error body. That text, encoded in
     * the platform default charset, is returned as if it were the normal response.
     */
    private static byte[] readResponse(HttpURLConnection connection) {
        try {
            if (connection.getErrorStream() == null) {
                return readAllBytes(connection.getInputStream());
            } else {
                String errorMsg = readError(connection);
                return errorMsg.getBytes();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * The error body is decoded using the charset from the response's Content-Type. An empty body
     * becomes an IOException carrying the status code and message.
     */
    private static String readError(HttpURLConnection connection) throws IOException {
        String charset = extractCharset(connection.getContentType());
        String result = readString(connection.getErrorStream(), charset);
        if (!TextUtils.isEmpty(result)) {
            return result;
        } else {
            throw new IOException(connection.getResponseCode() + StringDecryptor._se_v1("").intern() + connection.getResponseMessage());
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable propagates as is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(e) so the
        // compiler sees that path end.
        throw (T) thrown;
    }
}
