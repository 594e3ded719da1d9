/*
 * Turns one HTTP answer from a GRS server into result fields. The first constructor stores the
 * status, headers and body, then parses them. A 200 answer sets an expiry time from its cache
 * headers, a 503 answer sets a cache time from its age header, and only a 200 answer's JSON body
 * can yield a result. The second constructor records a failed request and keeps the defaults:
 * result code 2 and error code 9001. The remaining public setters fill values that parsing never
 * touches.
 */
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
    private static final String TAG = "";

    /**
     * The status code returned by the server
     */
    private int statusCode;

    /**
     * Response header
     */
    private Map<String, List<String>> headers;

    /**
     * Byte message returned by the server
     */
    private byte[] body;

    /**
     * Result code
     */
    private int resultCode = 2;

    /**
     * Error code
     */
    private int errorCode = 9001;

    /**
     * Error description
     */
    private String errorMessage = "";

    /**
     * Like retryCount, ttl and maxAge, this is written only through its setter; parsing never sets
     * it.
     */
    private String location;

    private int retryCount;

    private long ttl;

    private long maxAge;

    /**
     * Query Time
     */
    private long timestamp;

    /**
     * Throw Error
     */
    private Exception exception;

    /**
     * Filled only when a valid body has result code 0; it stays "" otherwise and has no getter
     * here.
     */
    private String extraInfo = "";

    /**
     * Result of server return
     */
    private String result;

    /**
     * Expiretime
     */
    private String expireTime = "";

    /**
     * Cache time
     */
    private long cacheTime = 0L;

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
        this.statusCode = statusCode;
        this.headers = headers;
        // wrap backs the buffer with rawBody itself, so array() returns that same array, not a
        // copy. A null rawBody throws NullPointerException here, before any parsing.
        this.body = ByteBuffer.wrap(rawBody).array();
        this.timestamp = timestamp;
        // Runs last, after every field it reads has been set.
        parse();
    }

    /**
     * Instantiates a new GRS response
     *
     * @param exception if the request is error,it will return the error
     * @param timestamp the query time
     */
    public GrsResponse(Exception exception, long timestamp) {
        // No parsing happens: statusCode stays 0, so isOk and isServiceUnavailable both return
        // false and result stays null.
        this.exception = exception;
        this.timestamp = timestamp;
    }

    /**
     * Parse the cache header
     *
     * @param responseHeaders the response headers
     */
    private void parseCacheHeaders(Map<String, String> responseHeaders) {

        // buildHeaderMap never returns null, so this branch is taken for an answer with no
        // headers; expireTime then stays "".
        if (responseHeaders == null || responseHeaders.size() <= 0) {
            Logger.w(TAG, H1e40f260._se_v1("").intern());
            return;
        }

        long ageValue = 0;
        String cacheControlKey = H1e40f260._se_v1("").intern();
        String cacheControlValue;

        // The cache-control key wins: when it is present, the expires and date keys are not read,
        // even if its value yields no age.
        if (responseHeaders.containsKey(cacheControlKey)) {
            cacheControlValue = responseHeaders.get(cacheControlKey);

            if (!TextUtils.isEmpty(cacheControlValue)) {
                String maxAgeKey = H1e40f260._se_v1("").intern();
                if (cacheControlValue.contains(maxAgeKey)) {
                    try {
                        // The number is read from eight characters past the start of the key to
                        // the end of the value. Any other text after the number makes parseLong
                        // throw, which leaves the age at 0.
                        ageValue = Long.parseLong(cacheControlValue.substring(cacheControlValue.indexOf(maxAgeKey)
                                + 8));
                        Logger.v(TAG, H1e40f260._se_v1("").intern(), ageValue);
                    } catch (NumberFormatException e) {
                        Logger.w(TAG, H1e40f260._se_v1("").intern(), e);
                    }
                }
            }
        } else {
            final String expires = H1e40f260._se_v1("").intern();
            if (responseHeaders.containsKey(expires)) {
                cacheControlValue = responseHeaders.get(expires);

                Logger.v(TAG, H1e40f260._se_v1("").intern(), new Object[]{cacheControlValue});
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
                    // Without a date header, or with an empty one, the device's current time is
                    // the base.
                    if (TextUtils.isEmpty(dateValue)) {
                        requestDate = new Date();
                    } else {
                        requestDate = format.parse(dateValue);
                    }
                    // Seconds between the two dates, truncated toward zero: dates 3,600,500 ms
                    // apart give 3600. An expiry earlier than the date gives a negative age.
                    ageValue = (expireDate.getTime() - requestDate.getTime()) / 1000;
                } catch (ParseException e) {
                    Logger.w(TAG, H1e40f260._se_v1("").intern(), e);
                }
            } else {
                Logger.i(TAG, H1e40f260._se_v1("").intern());
            }
        }

        // Out-of-range ages fall back to one day
        if (ageValue <= 0 || ageValue > 2592000) {
            // The bounds are in seconds: 2592000 is 30 days and 86400 is one day. A missing,
            // unparsable, past or over-30-day age therefore becomes 86400.
            ageValue = 86400;
        }

        long cacheTime = ageValue * 1000;
        Logger.v(TAG, H1e40f260._se_v1("").intern(), new Object[]{cacheTime});
        // Stored as text in epoch milliseconds: an age of 86400 gives now + 86,400,000.
        // GrsCache.saveResponse keeps this string under the parameters key plus "_time".
        this.setExpireTime(String.valueOf(cacheTime + System.currentTimeMillis()));
    }

    /**
     * Parse the age header
     *
     * @param responseHeaders the response headers
     */
    private void parseAgeHeader(Map<String, String> responseHeaders) {

        // With no headers nothing changes, and cacheTime keeps its default of 0.
        if (responseHeaders == null || responseHeaders.size() <= 0) {
            Logger.w(TAG, H1e40f260._se_v1("").intern());
            return;
        }

        long ageValue = 0;
        String ageKey = H1e40f260._se_v1("").intern();
        String ageStr;

        if (responseHeaders.containsKey(ageKey)) {
            ageStr = responseHeaders.get(ageKey);
            if (!TextUtils.isEmpty(ageStr)) {
                try {
                    // Unlike the expiry path, this age is not bounded: a missing or unparsable
                    // value gives 0, and a negative value gives a negative time.
                    ageValue = Long.parseLong(ageStr);
                } catch (NumberFormatException e) {
                    Logger.w(TAG, H1e40f260._se_v1("").intern(), e);
                }
            }
        }
        // Converts seconds to milliseconds: an age of 30 gives 30000.
        long cacheTime = ageValue * 1000;
        Logger.v(TAG, H1e40f260._se_v1("").intern(), new Object[]{cacheTime});
        this.setCacheTime(cacheTime);
    }

    public String getExpireTime() {
        return expireTime;
    }

    private void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    private void setExpireTime(String expireAt) {
        this.expireTime = expireAt;
    }

    private void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    private void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    private void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    private void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    private void setResult(String result) {
        this.result = result;
    }

    /**
     * Parse the entry body json
     */
    private void parseBody() {
        String errorMsg = H1e40f260._se_v1("").intern();
        String serviceId = H1e40f260._se_v1("").intern();
        // This local names the JSON key read for the error code, not the result code field.
        String resultCode = H1e40f260._se_v1("").intern();
        String returnCode = H1e40f260._se_v1("").intern();

        // Any status other than 200, 503 included, ends here with result code 2 and no result.
        if (!isOk()) {
            Logger.i(TAG, H1e40f260._se_v1("").intern());
            setResultCode(2);
            return;
        }

        try {
            String jsonStr = StringUtils.byte2Str(body);
            JSONObject jsonObj = new JSONObject(jsonStr);

            // Stays -1 when neither return key is present, and -1 later counts as invalid. The
            // second key is tried only when the first is absent.
            int resultCodeInt = -1;
            if (jsonObj.has(returnCode)) {
                resultCodeInt = jsonObj.getInt(returnCode);
            } else {
                returnCode = H1e40f260._se_v1("").intern();
                if (jsonObj.has(returnCode)) {
                    resultCodeInt = jsonObj.getInt(returnCode);
                } else {
                    Logger.e(TAG, H1e40f260._se_v1("").intern());
                }
            }
            setResultCode(resultCodeInt);

            String jsonBodyKey = H1e40f260._se_v1("").intern();
            boolean notValidResult = true;
            // Code 0 needs the body key's text somewhere in the raw JSON string, not only as a
            // top-level key; code 1 is accepted without that check.
            if (resultCodeInt == 0 && jsonStr.contains(jsonBodyKey)) {
                notValidResult = false;
            } else if (resultCodeInt == 1) {
                notValidResult = false;
            }

            if (notValidResult) {
                // Any other code, -1 included, resets the result code to 2 and takes the error
                // code and message from the JSON, or 9001 and "" when they are absent.
                setResultCode(2);
                setErrorCode(jsonObj.has(resultCode) ? jsonObj.getInt(resultCode) : 9001);
                setErrorMessage(jsonObj.has(errorMsg) ? jsonObj.getString(errorMsg) : "");
            } else {
                // If the body key is not a top-level JSON object, which can happen for code 1 or
                // for a text match elsewhere, getJSONObject throws and the catch sets code 2 with
                // no result.
                setResult(jsonObj.getJSONObject(jsonBodyKey).toString());
                if (resultCodeInt == 0) {
                    setExtraInfo(jsonObj.has(serviceId) ? jsonObj.getString(serviceId) : "");
                }
            }
        } catch (JSONException e) {
            Logger.w(TAG, H1e40f260._se_v1("").intern(), e);
            // Also reached when getInt meets a non-number or the body is not JSON. Fields set
            // before the throw keep their values.
            setResultCode(2);
        }
    }

    /**
     * Parse the response headers returned by server
     */
    private void parseHeaders() {
        // Only 200 and 503 answers have headers worth reading. The two codes exclude each other,
        // so at most one of the two parsers below runs.
        if (!isOk() && !isServiceUnavailable()) {
            return;
        }
        Map<String, String> responseMap = buildHeaderMap();
        if (isOk()) {
            parseCacheHeaders(responseMap);
        }
        if (isServiceUnavailable()) {
            parseAgeHeader(responseMap);
        }
    }

    /**
     * Build the response headers
     *
     * @return the map after building
     */
    private Map<String, String> buildHeaderMap() {
        Map<String, String> headerMap = new HashMap<String, String>(16);
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                // Keeps only the first value of each header. Names keep the case the server sent,
                // so later containsKey lookups must match it exactly. An empty value list would
                // throw IndexOutOfBoundsException.
                headerMap.put(entry.getKey(), entry.getValue().get(0));
            }
        } else {
            Logger.v(TAG, H1e40f260._se_v1("").intern());
        }
        return headerMap;
    }

    /**
     * Parse the response headers, then the json body.
     */
    private void parse() {
        // The header and body parsers write separate fields, so their order does not change the
        // outcome.
        parseHeaders();
        parseBody();
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    public void setMaxAge(long maxAge) {
        this.maxAge = maxAge;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Exception getException() {
        return exception;
    }

    public int getResultCode() {
        return resultCode;
    }

    public long getTtl() {
        return ttl;
    }

    public long getMaxAge() {
        return maxAge;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getResult() {
        return result;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Check whether the response is error (503)
     *
     * @return true if it's error, otherwise false
     */
    public boolean isServiceUnavailable() {
        return statusCode == HttpURLConnection.HTTP_UNAVAILABLE;
    }

    /**
     * Check whether the response is OK (200)
     *
     * @return true if it's OK, otherwise false
     */
    public boolean isOk() {
        return statusCode == HttpURLConnection.HTTP_OK;
    }
}
