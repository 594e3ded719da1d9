package com.huawei.hms.framework.network.grs.request;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;

import java.net.HttpURLConnection;
import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GRS response
 */
public class GrsResponse {

    /**
     * Tag
     */
    private static final String a = "";

    /**
     * The status code returned by the server
     */
    private int d;

    /**
     * Response header
     */
    private Map<String, List<String>> b;

    /**
     * Byte message returned by the server
     */
    private byte[] c;

    /**
     * Result code
     */
    private int i = 2;

    /**
     * Error code
     */
    private int j = 9001;

    /**
     * Error description
     */
    private String k = "";

    private String p;

    private int q;

    private long g;

    private long f;

    /**
     * Query Time
     */
    private long e;

    /**
     * Throw Error
     */
    private Exception o;

    private String l = "";

    /**
     * Result of server return
     */
    private String h;

    /**
     * Expiretime
     */
    private String m = "";

    /**
     * Cache time
     */
    private long n = 0L;

    /**
     * Instantiates a new GRS response by the status code and header return by
     * server and the byte message returned by server
     *
     * @param statusCode - the status code returned by the server
     * @param headers the header information of the response
     * @param rawBody the byte message returned by server
     * @param timestamp the query time
     */
    public GrsResponse(int statusCode, Map<String, List<String>> headers, byte[] rawBody, long timestamp) {
        this.d = statusCode;
        this.b = headers;
        this.c = ByteBuffer.wrap(rawBody).array();
        this.e = timestamp;
        q();
    }

    /**
     * Instantiates a new GRS response
     *
     * @param exception if the request is error,it will return the error
     * @param timestamp the query time
     */
    public GrsResponse(Exception exception, long timestamp) {
        super();
        d = 0;
        this.o = exception;
        this.e = timestamp;
    }

    /**
     * Parse the cache header
     *
     * @param responseHeaders the response headers
     */
    private void a(Map<String, String> responseHeaders) {

        if (responseHeaders == null || responseHeaders.size() <= 0) {
            Logger.w(a, H1e40f260._se_v1("").intern());
            return;
        }

        long ageValue = 0;
        String cacheControlKey = H1e40f260._se_v1("").intern();
        String cacheControlValue;

        if (responseHeaders.containsKey(cacheControlKey)) {
            cacheControlValue = responseHeaders.get(cacheControlKey);

            if (!TextUtils.isEmpty(cacheControlValue)) {
                String maxAgeKey = H1e40f260._se_v1("").intern();
                if (cacheControlValue.contains(maxAgeKey)) {
                    try {
                        ageValue = Long.parseLong(cacheControlValue.substring(cacheControlValue.indexOf(maxAgeKey)
                                + 8));
                        Logger.v(a, H1e40f260._se_v1("").intern(), ageValue);
                    } catch (NumberFormatException e) {
                        Logger.w(a, H1e40f260._se_v1("").intern(), e);
                    }
                }
            }
        } else {
            final String expires = H1e40f260._se_v1("").intern();
            if (responseHeaders.containsKey(expires)) {
                cacheControlValue = responseHeaders.get(expires);

                Logger.v(a, H1e40f260._se_v1("").intern(), new Object[]{cacheControlValue});
                Locale locale = Locale.ROOT;
                DateFormat format = new SimpleDateFormat(H1e40f260._se_v1("").intern(), locale);

                String dateKey = H1e40f260._se_v1("").intern();
                String dateValue = null;
                if (responseHeaders.containsKey(dateKey)) {
                    dateValue = responseHeaders.get(dateKey);
                }
                try {
                    Date expireDate = format.parse(cacheControlValue);
                    Date requestDate;
                    if (TextUtils.isEmpty(dateValue)) {
                        requestDate = new Date();
                    } else {
                        requestDate = format.parse(dateValue);
                    }
                    ageValue = (expireDate.getTime() - requestDate.getTime()) / 1000;
                } catch (ParseException e) {
                    Logger.w(a, H1e40f260._se_v1("").intern(), e);
                }
            } else {
                Logger.i(a, H1e40f260._se_v1("").intern());
            }
        }

        // Out-of-range ages fall back to one day
        if (ageValue <= 0 || ageValue > 2592000) {
            ageValue = 86400;
        }

        long cacheTime = ageValue * 1000;
        Logger.v(a, H1e40f260._se_v1("").intern(), new Object[]{cacheTime});
        this.b(String.valueOf(cacheTime + System.currentTimeMillis()));
    }

    /**
     * Parse the age header
     *
     * @param responseHeaders the response headers
     */
    private void b(Map<String, String> responseHeaders) {

        if (responseHeaders == null || responseHeaders.size() <= 0) {
            Logger.w(a, H1e40f260._se_v1("").intern());
            return;
        }

        long ageValue = 0;
        String ageKey = H1e40f260._se_v1("").intern();
        String ageStr;

        if (responseHeaders.containsKey(ageKey)) {
            ageStr = responseHeaders.get(ageKey);
            if (!TextUtils.isEmpty(ageStr)) {
                try {
                    ageValue = Long.parseLong(ageStr);
                } catch (NumberFormatException e) {
                    Logger.w(a, H1e40f260._se_v1("").intern(), e);
                }
            }
        }
        long cacheTime = ageValue * 1000;
        Logger.v(a, H1e40f260._se_v1("").intern(), new Object[]{cacheTime});
        this.c(cacheTime);
    }

    public String a() {
        return m;
    }

    private void b(int errorCode) {
        this.j = errorCode;
    }

    private void b(String expireAt) {
        this.m = expireAt;
    }

    private void c(String errorMessage) {
        this.k = errorMessage;
    }

    private void c(int resultCode) {
        this.i = resultCode;
    }

    private void c(long cacheTime) {
        this.n = cacheTime;
    }

    private void d(String extraInfo) {
        this.l = extraInfo;
    }

    private void e(String result) {
        this.h = result;
    }

    /**
     * Parse the entry body json
     */
    private void n() {
        String errorMsg = H1e40f260._se_v1("").intern();
        String serviceId = H1e40f260._se_v1("").intern();
        String resultCode = H1e40f260._se_v1("").intern();
        String returnCode = H1e40f260._se_v1("").intern();

        if (!isOk()) {
            Logger.i(a, H1e40f260._se_v1("").intern());
            c(2);
            return;
        }

        try {
            String jsonStr = StringUtils.byte2Str(c);
            JSONObject jsonObj = new JSONObject(jsonStr);

            int resultCodeInt = -1;
            if (jsonObj.has(returnCode)) {
                resultCodeInt = jsonObj.getInt(returnCode);
            } else {
                returnCode = H1e40f260._se_v1("").intern();
                if (jsonObj.has(returnCode)) {
                    resultCodeInt = jsonObj.getInt(returnCode);
                } else {
                    Logger.e(a, H1e40f260._se_v1("").intern());
                }
            }
            c(resultCodeInt);

            String jsonBodyKey = H1e40f260._se_v1("").intern();
            boolean notValidResult = true;
            if (resultCodeInt == 0 && jsonStr.contains(jsonBodyKey)) {
                notValidResult = false;
            } else if (resultCodeInt == 1) {
                notValidResult = false;
            }

            if (notValidResult) {
                c(2);
                b(jsonObj.has(resultCode) ? jsonObj.getInt(resultCode) : 9001);
                c(jsonObj.has(errorMsg) ? jsonObj.getString(errorMsg) : "");
            } else {
                e(jsonObj.getJSONObject(jsonBodyKey).toString());
                if (resultCodeInt == 0) {
                    d(jsonObj.has(serviceId) ? jsonObj.getString(serviceId) : "");
                }
            }
        } catch (JSONException e) {
            Logger.w(a, H1e40f260._se_v1("").intern(), e);
            c(2);
        }
    }

    /**
     * Parse the response headers returned by server
     */
    private void o() {
        if (!isOk() && !isServiceUnavailable()) {
            return;
        }
        Map<String, String> responseMap = p();
        if (isOk()) {
            a(responseMap);
        }
        if (isServiceUnavailable()) {
            b(responseMap);
        }
    }

    /**
     * Build the response headers
     *
     * @return the map after building
     */
    private Map<String, String> p() {
        Map<String, String> headerMap = new HashMap<String, String>(16);
        if (b != null && b.size() > 0) {
            for (Map.Entry<String, List<String>> entry : b.entrySet()) {
                headerMap.put(entry.getKey(), entry.getValue().get(0));
            }
        } else {
            Logger.v(a, H1e40f260._se_v1("").intern());
        }
        return headerMap;
    }

    /**
     * Parse the response headers, then the json body.
     */
    private void q() {
        o();
        n();
    }

    public void setLocation(String location) {
        this.p = location;
    }

    public void setRetryCount(int retryCount) {
        this.q = retryCount;
    }

    public void setTtl(long ttl) {
        this.g = ttl;
    }

    public void setMaxAge(long maxAge) {
        this.f = maxAge;
    }

    public int getStatusCode() {
        return d;
    }

    public int getErrorCode() {
        return j;
    }

    public Exception getException() {
        return o;
    }

    public int e() {
        return i;
    }

    public long getTtl() {
        return g;
    }

    public long getMaxAge() {
        return f;
    }

    public long getTimestamp() {
        return e;
    }

    public String i() {
        return h;
    }

    public long getCacheTime() {
        return n;
    }

    public String getLocation() {
        return p;
    }

    /**
     * Check whether the response is error (503)
     *
     * @return true if it's error, otherwise false
     */
    public boolean isServiceUnavailable() {
        return d == HttpURLConnection.HTTP_UNAVAILABLE;
    }

    /**
     * Check whether the response is OK (200)
     *
     * @return true if it's OK, otherwise false
     */
    public boolean isOk() {
        return d == HttpURLConnection.HTTP_OK;
    }
}
