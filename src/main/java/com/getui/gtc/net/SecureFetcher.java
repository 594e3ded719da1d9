/*
 * Fetches an encrypted payload asynchronously and decrypts it with a Base64-encoded key. On
 * failure it raises a static retry counter, sleeps and calls itself again, up to three retries. On
 * a response it resets the counter and derives a secret key and an IV from the decoded key bytes.
 * It then decrypts the body and hands the text to the callback.
 */
package com.getui.gtc.net;

import android.util.Base64;

import apkmanager.stringen.v1.H1e40f260;

import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.http.Call;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.log.LogUtil;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * 拉取安全的数据，自动解密后回调
 */
public final class SecureFetcher {

    /**
     * Static, so every fetch in the process shares it; one request's success resets the count for
     * all.
     */
    private static int retryCount;

    public static int getRetryCount() {
        return retryCount;
    }

    /**
     * @return 自增之前的重试次数
     */
    public static int incrementRetryCount() {
        // Post-increment: returns the old value, for example 0 when the field becomes 1.
        return retryCount++;
    }

    public static int resetRetryCount() {
        return retryCount = 0;
    }

    public static void fetchEncrypted(final String url, final String key, final DataCallback callback) {
        Request request = new Request.Builder()
                .url(url)
                .method(H1e40f260._se_v1("").intern())
                .tag(H1e40f260._se_v1("").intern())
                .build();
        HttpClientHolder.client.newCall(request).enqueue(new Call.Callback() {
            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.warn(H1e40f260._se_v1("").intern() + call.request().url());
                LogUtil.warnThrowable(e);
                // Trace: the counter goes 0 to 1 with a 5000 ms sleep, then to 2 with 10000 ms,
                // then to 3 with 15000 ms. At 3 no further retry happens, and the counter stays 3
                // until some response resets it.
                if (retryCount < 3) {
                    incrementRetryCount();
                    try {
                        // The sleep blocks whatever thread delivers onFailure before the request
                        // is enqueued again.
                        Thread.sleep(retryCount * 5000);
                    } catch (InterruptedException e2) {
                    }
                    fetchEncrypted(url, key, callback);
                }
            }

            @Override
            public void onResponse(Call call, Response rsp) {
                // 重置重试次数
                resetRetryCount();

                // 解密数据
                byte[] dataRaw = rsp.getBody();
                try {
                    // The IV is a digest of the same key bytes, so a given key always yields the
                    // same IV.
                    byte[] aesKeyBuff = Base64.decode(key, Base64.NO_WRAP);
                    SecretKey aesKey = CryptTools.wrapperKey(H1e40f260._se_v1("").intern(), aesKeyBuff);
                    IvParameterSpec constParams = new IvParameterSpec(CryptTools.digest(H1e40f260._se_v1("").intern(), aesKeyBuff));
                    byte[] data = CryptTools.decrypt(H1e40f260._se_v1("").intern(), aesKey, constParams, dataRaw);
                    // Uses the platform default charset, UTF-8 on Android.
                    String dataString = new String(data);

                    LogUtil.debug(H1e40f260._se_v1("").intern() + call.request().url() + H1e40f260._se_v1("").intern() + dataString);

                    if (callback != null) {
                        callback.onData(dataString);
                    }
                } catch (Throwable e) {
                    LogUtil.warnThrowable(e);
                }
            }
        });
    }

    public interface DataCallback {
        void onData(String data);
    }
}
