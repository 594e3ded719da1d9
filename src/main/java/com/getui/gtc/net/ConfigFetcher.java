/*
 * Fetches remote configuration over HTTP, either blocking or on a shared schedule queue.
 * fetchConfig builds a JSON request whose nested data object carries the last timestamp, up to
 * three optional values from DimManager and package names. It posts the request to the current
 * server for a fixed type through an encrypting interceptor and returns one string from the
 * response's data object. On an IOException it asks ServerManager to switch servers and loops
 * again. Any other failure, or a failed switch, is rethrown. fetchConfigAsync runs the same call
 * on ScheduleQueue.
 */
package com.getui.gtc.net;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.base.http.crypt.PtRASCryptoInterceptor;
import com.getui.gtc.base.util.ScheduleQueue;
import com.getui.gtc.clientid.ClientIdManager;
import com.getui.gtc.dim.DimManager;
import com.getui.gtc.dim.DimRequest;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.dimconfig.DimConfigLoader;
import com.getui.gtc.log.LogUtil;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 配置信息拉取
 */
public final class ConfigFetcher {

    /**
     * 同步拉取配置文件
     *
     * @param lastTimestamp 上一次拉取成功的时间戳，可为空
     * @return 拉取到的配置
     * @throws Exception            所有异常
     */
    public static String fetchConfig(String lastTimestamp) throws Exception {
        // The same key names the data object in the request and in the response read at the end.
        String dataKey = H1e40f260._se_v1("").intern();
        // Loops until a call returns or an exception is rethrown; each pass reads the server
        // again, so a switch made in the catch takes effect on the retry.
        while (true) {
            String type = H1e40f260._se_v1("").intern();
            String server = ServerManager.getServer(type);
            try {
                JSONObject reqContent = new JSONObject();
                reqContent.put(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());

                JSONObject data = new JSONObject();
                reqContent.put(dataKey, data);
                // 请求与响应共用同一个键
                String timestampKey = H1e40f260._se_v1("").intern();
                // A null or empty timestamp leaves the field out, so a first fetch sends no
                // timestamp.
                if (!TextUtils.isEmpty(lastTimestamp)) {
                    data.put(timestampKey, lastTimestamp);
                }
                DimConfigLoader.SingletonHolder.getInstance();
                DimRequest firstDimRequest = new DimRequest.Builder()
                        .key(H1e40f260._se_v1("").intern()).useExpiredCacheForReserve(true).build();
                String firstDimValue = (String) DimManager.getInstance().get(firstDimRequest);
                // Each of the three looked-up values is added only when non-empty, so a missing
                // value omits its field instead of sending an empty string.
                if (!TextUtils.isEmpty(firstDimValue)) {
                    data.put(H1e40f260._se_v1("").intern(), firstDimValue);
                }
                data.put(H1e40f260._se_v1("").intern(), ClientIdManager.packageName);
                data.put(H1e40f260._se_v1("").intern(), GtcProvider.context().getPackageName());
                data.put(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
                DimConfigLoader.SingletonHolder.getInstance();
                DimRequest secondDimRequest = new DimRequest.Builder()
                        .key(H1e40f260._se_v1("").intern()).useExpiredCacheForReserve(true).build();
                String secondDimValue = (String) DimManager.getInstance().get(secondDimRequest);
                if (!TextUtils.isEmpty(secondDimValue)) {
                    data.put(H1e40f260._se_v1("").intern(), secondDimValue);
                }
                DimConfigLoader.SingletonHolder.getInstance();
                DimRequest thirdDimRequest = new DimRequest.Builder()
                        .key(H1e40f260._se_v1("").intern()).useExpiredCacheForReserve(true).build();
                String thirdDimValue = (String) DimManager.getInstance().get(thirdDimRequest);
                if (!TextUtils.isEmpty(thirdDimValue)) {
                    data.put(H1e40f260._se_v1("").intern(), thirdDimValue);
                }
                // The whole request is serialized once here, after every optional field has been
                // decided.
                String reqDataStr = reqContent.toString();
                Request.Builder builder = new Request.Builder()
                        .url(String.format(H1e40f260._se_v1("").intern(), server))
                        .method(H1e40f260._se_v1("").intern())
                        .body(RequestBody.create(MediaType.parse(H1e40f260._se_v1("").intern()), reqDataStr))
                        .cryptInterceptor(new PtRASCryptoInterceptor(ClientIdManager.apiHostBackup, ClientIdManager.apiHost))
                        .tag(H1e40f260._se_v1("").intern());
                Request request = builder.build();
                // A blocking call. The offline check in HttpClientHolder throws
                // IllegalStateException, which is not an IOException, so the catch below rethrows
                // it without switching servers.
                Response rsp = HttpClientHolder.client.newCall(request).execute();
                String body = rsp.body().string();
                // A response without a body or with invalid JSON throws here; since that is not an
                // IOException, it is rethrown rather than retried.
                JSONObject rspContent = new JSONObject(body);
                int code = rspContent.getInt(H1e40f260._se_v1("").intern());
                String message = rspContent.getString(H1e40f260._se_v1("").intern());
                // A non-zero code turns the server's message into the exception text; a plain
                // Exception is not retried.
                if (code != 0) { // code错误，抛出异常
                    throw new Exception(message);
                }

                // A missing data object or field throws JSONException, which is rethrown to the
                // caller.
                return rspContent.getJSONObject(dataKey).getString(timestampKey);
            } catch (Throwable e) {
                // Example: an IOException on server A and switchServer(type, A) returning true
                // logs A and the new server, and the loop retries there. If it returns false, the
                // original exception propagates.
                if (e instanceof IOException && ServerManager.switchServer(type, server)) {
                    LogUtil.errorMessage(H1e40f260._se_v1("").intern() + server + H1e40f260._se_v1("").intern() + ServerManager.getServer(type));
                } else {// 非网络异常或无法切换服务器，直接抛出
                    throw e;
                }
            }
        }
    }

    /**
     * 异步配置拉取
     *
     * @param lastTimestamp 上一次拉取成功的时间戳
     * @param callback      拉取后的回调
     */
    public static void fetchConfigAsync(final String lastTimestamp, final ConfigCallback callback) {
        // Moves the blocking fetch off the caller's thread.
        ScheduleQueue.getInstance().addSchedule(new Runnable() {
            @Override
            public void run() {
                try {
                    // Failures are only logged below, so the callback runs only when a result was
                    // fetched.
                    String fetchResult = fetchConfig(lastTimestamp);
                    // A null callback is allowed; the result is then discarded.
                    if (null != callback) {
                        callback.onResult(fetchResult);
                    }
                } catch (Throwable e) {
                    LogUtil.errorMessage(H1e40f260._se_v1("").intern() + e.getMessage());
                }
            }
        });
    }

    /**
     * 配置拉取回调
     */
    public interface ConfigCallback {
        /**
         * 配置拉取结果，仅在拉取成功时回调
         *
         * @param result 拉取到的配置
         */
        void onResult(String result);
    }
}
