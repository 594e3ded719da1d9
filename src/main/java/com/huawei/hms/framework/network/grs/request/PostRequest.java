/*
 * Sends one HTTPS request that carries a body built from stored RequestParams, then wraps the
 * result in a GrsResponse for the optional listener. After connecting, it writes one serialized
 * string from the parameters and reads the status code, headers and, on HTTP 200 only, the
 * response body. Any IOException, including one from the write, becomes an exception-carrying
 * response instead. Both paths then get location, retry count and wall-clock times before the
 * listener is called and the response returned.
 */
package com.huawei.hms.framework.network.grs.request;

import android.content.Context;
import android.os.SystemClock;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.cache.RequestParams;
import com.huawei.hms.framework.network.grs.utils.connection.HttpsConnector;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

public class PostRequest extends BaseGrsRequest implements Callable<GrsResponse> {
    
    private static final String logTag = 
    "";

    /**
     * constructor.
     *
     * @param url request url string.
     * @param retry retry time count.
     * @param listener request result listener.
     * @param context context.
     * @param appName app name.
     * @param info grsBaseInfo.
     * @param params RequestParams.
     */
    public PostRequest(String url, int retry, ResultListener listener, Context context, String appName,
        GrsBaseInfo info, RequestParams params) {
        // Unlike the body-less request, the parameters are kept so call() can read the payload
        // from them.
        super(url, retry, listener, context, appName, info, params);
    }

    /**
     * call.
     *
     * @return GrsResponse
     */
    @Override
    public GrsResponse call() {
        Logger.i(logTag, H1e40f260._se_v1("").intern());
        // Wall-clock start and end end up in setMaxAge and setTtl, while the duration comes from
        // elapsedRealtime.
        long start = 0;
        long end = 0;

        InputStream in = null;
        long startTime = SystemClock.elapsedRealtime();
        try {
            start = System.currentTimeMillis();
            HttpsURLConnection urlConnection =
                HttpsConnector.openConnection(getUrl(), getContext(), getAppName());
            // A null connection returns null without notifying the listener.
            if (urlConnection == null) {
                Logger.w(logTag, H1e40f260._se_v1("").intern());
                return null;
            }
            urlConnection.setRequestProperty(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            urlConnection.setRequestMethod(H1e40f260._se_v1("").intern());

            // Output must be enabled before connect(), or getOutputStream() below cannot be used.
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.connect();

            OutputStream outputStream = urlConnection.getOutputStream();
            RequestParams params = getParams();
            String requestKey = H1e40f260._se_v1("").intern();
            // A missing entry falls back to an empty string, so the request is still sent with an
            // empty body.
            String serialize = params.getString(requestKey, "");

            // An UnsupportedEncodingException from getBytes is an IOException, so a bad charset
            // name also lands in the catch below.
            outputStream.write(serialize.getBytes(H1e40f260._se_v1("").intern()));
            // The stream is closed before getResponseCode(), so the full body is written out
            // before the response is read.
            outputStream.close();
            int status = urlConnection.getResponseCode();
            byte[] body = null;
            // A non-200 status leaves body null, which becomes an empty array below, e.g. status
            // 500 with headers and zero body bytes.
            if (status == HttpURLConnection.HTTP_OK) {
                try {
                    in = urlConnection.getInputStream();
                    body = IoUtils.toByteArray(in);
                } finally {
                    // The stream closes even if reading fails; that failure then reaches the outer
                    // catch.
                    IoUtils.closeSecure(in);
                }
            }
            // Headers are read before disconnect() releases the connection.
            Map<String, List<String>> headers = urlConnection.getHeaderFields();
            urlConnection.disconnect();
            long endTime = SystemClock.elapsedRealtime();
            end = System.currentTimeMillis();
            if (body == null) {
                body = new byte[0];
            }
            // Duration is endTime minus startTime, e.g. 2000 and 2300 give 300 ms.
            response = new GrsResponse(status, headers, body, endTime - startTime);
        } catch (IOException e) {
            long endTime = SystemClock.elapsedRealtime();
            end = System.currentTimeMillis();
            Logger.w(logTag, H1e40f260._se_v1("").intern(), e);
            response = new GrsResponse(e, endTime - startTime);
        }

        // Shared by success and failure paths, so each non-null result has the same metadata.
        response.setLocation(getUrl());
        response.setRetryCount(getRetryCount());
        response.setMaxAge(start);
        response.setTtl(end);
        if (getListener() != null) {
            getListener().onResponse(response);
        }
        return response;
    }
}
