/*
 * Opens a connection for the given URL and, only when it is HTTPS, sets it up with the socket
 * factory and hostname verifier from SslUtils, 10-second connect and read timeouts, and a request
 * property whose value UserAgentUtils builds from the context and service name. An empty URL or a
 * non-HTTPS connection gives null, and a malformed URL throws IOException. An
 * IllegalArgumentException from SslUtils is only logged, and the connection is still returned. The
 * AssertionError that SslUtils throws for asset or TLS setup failures is not caught, so it reaches
 * the caller.
 */
package com.huawei.hms.framework.network.grs.utils.connection;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.util.UserAgentUtils;
import com.huawei.hms.framework.network.grs.utils.ssl.SslUtils;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * create a httpsurlconnection
 */
public class HttpsConnector {

    /**
     * create a httpsurlconnection
     *
     * @param url the url to connect to
     * @return HttpsURLConnection, or null if the url is empty or not https
     * @throws IOException on exceptions specified
     */
    public static HttpsURLConnection openConnection(String url, Context context, String serviceName)
        throws IOException {
        // TextUtils.isEmpty treats null as empty, so a null URL also returns null before any
        // parsing.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        URL urlObj = new URL(url);
        // This creates the connection object without connecting, so every setting below still
        // takes effect.
        URLConnection connection = urlObj.openConnection();
        String tag = H1e40f260._se_v1("").intern();
        if (connection instanceof HttpsURLConnection) {
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) connection;
            // If the factory is set and the verifier then throws, the catch leaves the factory in
            // place and the default verifier in use.
            try {
                SSLSocketFactory sslSocketFactory = SslUtils.createSslSocketFactory(context);
                httpsURLConnection.setSSLSocketFactory(sslSocketFactory);
                HostnameVerifier hostnameVerifier = SslUtils.createHostnameVerifier();
                httpsURLConnection.setHostnameVerifier(hostnameVerifier);
            } catch (IllegalArgumentException e) {
                Logger.w(tag,
                    H1e40f260._se_v1("").intern());
            }
            // Both timeouts are 10000 ms, that is 10 seconds each.
            httpsURLConnection.setConnectTimeout(10000);
            httpsURLConnection.setReadTimeout(10000);
            String propertyValue = UserAgentUtils.getUserAgent(context,
                H1e40f260._se_v1("").intern(),
                serviceName);
            Logger.d(tag, H1e40f260._se_v1("").intern() + propertyValue);
            // This must happen before the connection is used, because request properties cannot be
            // changed after connecting.
            httpsURLConnection.setRequestProperty(H1e40f260._se_v1("").intern(), propertyValue);
            return httpsURLConnection;
        } else {
            Logger.w(tag,
                H1e40f260._se_v1("").intern());
        }
        return null;
    }
}
