/*
 * Sends one report, blocking, to the current server for a fixed type. The JSON body carries the
 * process code, the client id and the Base64-encoded message, and a GtRASCryptoInterceptor
 * encrypts it. Success confirms the server with ServerManager. An IOException switches servers and
 * retries; any other failure propagates.
 */
package com.getui.gtc.net;

import android.util.Base64;

import apkmanager.stringen.v1.H1e40f260;

import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.crypt.GtRASCryptoInterceptor;
import com.getui.gtc.clientid.ClientIdManager;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.log.LogUtil;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 接口上报
 */
public final class ServerReporter {

    /**
     * 上报一条信息
     *
     * @param msg         要上报的内容
     * @param processCode 一段上报内容的标识
     * @throws NullPointerException msg 为空时抛出异常
     * @throws Exception            各种异常，不会被捕获
     */
    public static void report(String msg, int processCode) throws Exception {
        // A fixed prefix shared by every log line of this report.
        String topTag = H1e40f260._se_v1("").intern();
        while (true) {
            String type = H1e40f260._se_v1("").intern();
            String server = ServerManager.getServer(type);
            try {
                Request.Builder builder = new Request.Builder()
                        .url(String.format(H1e40f260._se_v1("").intern(), server))
                        .method(H1e40f260._se_v1("").intern());
                MediaType mediaType = MediaType.parse(H1e40f260._se_v1("").intern());
                JSONObject content = new JSONObject();
                content.put(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
                content.put(H1e40f260._se_v1("").intern(), String.valueOf(processCode));
                content.put(H1e40f260._se_v1("").intern(), ClientIdManager.cid);
                // A null msg throws NullPointerException here; it is not an IOException, so it is
                // rethrown at once. Flag 0 is Base64.DEFAULT, which wraps long output with line
                // breaks.
                content.put(H1e40f260._se_v1("").intern(), new String(Base64.encode(msg.getBytes(), 0), H1e40f260._se_v1("").intern()));
                RequestBody body = RequestBody.create(mediaType, content.toString());
                builder
                        .body(body)
                        .cryptInterceptor(new GtRASCryptoInterceptor(ClientIdManager.apiHostBackup, ClientIdManager.apiHost))
                        .tag(H1e40f260._se_v1("").intern() + processCode + H1e40f260._se_v1("").intern());
                Request request = builder.build();
                // The plain message is logged before it is sent.
                LogUtil.debug(topTag + processCode + H1e40f260._se_v1("").intern() + msg);
                // The response is not read, so any completed call counts as success.
                HttpClientHolder.client.newCall(request).execute();
                // Confirms the server only after a call completed, then leaves the loop.
                ServerManager.confirmServer(type, server);
                break;
            } catch (Exception e) {
                LogUtil.warn(topTag + processCode + H1e40f260._se_v1("").intern() + e.getMessage());
                // Same retry rule as ConfigFetcher. A successful switch logs the old and new
                // server and loops again; otherwise the exception is rethrown to the caller.
                if (e instanceof IOException && ServerManager.switchServer(type, server)) {
                    LogUtil.warn(topTag + processCode + H1e40f260._se_v1("").intern() + server + H1e40f260._se_v1("").intern() + ServerManager.getServer(type));
                } else {// 非网络异常或无法切换服务器，直接抛出
                    throw e;
                }
            }
        }
    }
}
