/*
 * Runs one update-service API call as an Android AsyncTask and hands the outcome to a
 * TaskCallback. On the worker thread, executeWithRetry calls sendRequest repeatedly. Each attempt
 * builds a typed ApiResult through TypeFactory from the request method, checks connectivity, posts
 * through HttpClient and parses a JSON body into the result. Thrown errors are mapped to response
 * codes, and shouldRetry repeats attempts whose code is 1 or 2. The task is added to TaskManager
 * in doInBackground and removed in onPostExecute, which delivers the final result stored in
 * lastResult to the callback on the main thread.
 */
package com.huawei.updatesdk.bean.factory;

import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.base.core.UpdateLog;
import com.huawei.updatesdk.base.core.http.HttpClient;
import com.huawei.updatesdk.core.util.StringUtils2;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.updatesdk.base.app.context.ContextHolder;
import com.huawei.updatesdk.framework.support.request.bean.ApiResult;
import com.huawei.updatesdk.framework.support.request.bean.ResultStore;
import com.huawei.updatesdk.framework.support.request.bean.TaskCallback;
import com.huawei.updatesdk.b.task.AppInfo;
import com.huawei.updatesdk.b.task.TaskManager;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.Executor;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class RequestTask extends AsyncTask<ResultStore, Void, ApiResult> {
    /**
     * Passed to executeOnExecutor by executeOn, but doInBackground ignores its varargs and reads
     * this field instead.
     */
    public ResultStore request;
    private TaskCallback callback;
    /**
     * Written by executeWithRetry on the worker thread and read by notifyResult on the main
     * thread; it stays null until a run has finished.
     */
    private ApiResult lastResult = null;
    /**
     * Holds the client of the attempt in progress so that cancelRequest can disconnect it; each
     * attempt replaces it.
     */
    private HttpClient httpRequester = null;
    /**
     * Counts attempts that ended with code 1 or 2. It is never reset, so the limit applies to the
     * whole life of this instance.
     */
    private int retryCount = 0;

    public RequestTask(ResultStore request, TaskCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    /**
     * The code is set to 0 only when parsing and fromJson both succeed; on a parse error the
     * handler comes back with whatever code it already had.
     */
    private ApiResult parseResponse(String body, ApiResult responseHandler) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            responseHandler.fromJson(jsonObject);
            responseHandler.setResponseCode(0);
        } catch (Exception exception) {
            String tag = StringDecoder._se_v1("").intern();
            String message = StringDecoder._se_v1("").intern();
            UpdateLog.error(tag, message, exception);
        }
        return responseHandler;
    }

    /**
     * A null result is ignored. The error is always a caught throwable here, so toString is not
     * called on null.
     */
    private void setErrorResult(ApiResult result, int resultCode, ApiResult.Status status, Throwable error) {
        if (result != null) {
            result.setResponseCode(resultCode);
            result.setStatus(status);
            result.setErrorMessage(error.toString());
        }
    }

    /**
     * Codes 1 and 2 are the ones shouldRetry repeats, so connection failures, timeouts and plain
     * IO errors are retried, while interrupts (0), bad arguments (5) and index errors (6) are not.
     * The order of checks matters: SocketTimeoutException and ConnectTimeoutException extend
     * InterruptedIOException, which extends IOException, so each subtype must be tested before its
     * parent.
     */
    private void handleError(ApiResult errorResult, Throwable error, String url) {
        if (error instanceof ConnectException) {
            setErrorResult(errorResult, 1, ApiResult.Status.NETWORK_ERROR, error);
        } else if (error instanceof SocketTimeoutException || error instanceof ConnectTimeoutException) {
            setErrorResult(errorResult, 2, ApiResult.Status.NETWORK_ERROR, error);
        } else if (error instanceof IllegalArgumentException) {
            setErrorResult(errorResult, 5, ApiResult.Status.ILLEGAL_ARGUMENT, error);
        } else if (error instanceof IllegalAccessException) {
            setErrorResult(errorResult, 1, ApiResult.Status.SUCCESS, error);
        } else if (!(error instanceof ArrayIndexOutOfBoundsException)) {
            if (error instanceof InterruptedException || error instanceof InterruptedIOException) {
                setErrorResult(errorResult, 0, ApiResult.Status.INTERRUPTED, error);
                UpdateLog.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            } else if (!(error instanceof IOException)) {
                if (errorResult != null) {
                    errorResult.setErrorMessage(error.toString());
                }
            } else {
                setErrorResult(errorResult, 1, ApiResult.Status.IO_ERROR, error);
            }
        } else {
            setErrorResult(errorResult, 6, ApiResult.Status.ARRAY_ERROR, error);
        }

        // Logged for every error, even when errorResult is null.
        logFailure(url, error);
    }

    /**
     * Builds one line from the URL, exception class, method and retry count. It is logged twice,
     * once with the stack trace. The URL is null when the failure came before it was read, and
     * concatenation then prints "null".
     */
    private void logFailure(String url, Throwable error) {
        String tag = StringDecoder._se_v1("").intern();
        String message = StringDecoder._se_v1("").intern();
        String errorClassName = error.getClass().getName();
        String message2 = StringDecoder._se_v1("").intern();
        String url2 = StringDecoder._se_v1("").intern();
        String method = request.getMethod();
        String retryCount = StringDecoder._se_v1("").intern() + this.retryCount;

        String logMessage = tag + message + errorClassName + message2 +
                url +  url2 + method + retryCount;

        String logTag = StringDecoder._se_v1("").intern();
        UpdateLog.error(logTag, logMessage, error);
        UpdateLog.error(logTag, StringDecoder._se_v1("").intern() + logMessage);
    }

    /**
     * A null or empty body, or one that fails the StringUtils2.isBracketed check, is rejected
     * before any JSON parsing is tried.
     */
    private boolean isInvalidResponse(String responseString) {
        return TextUtils.isEmpty(responseString) ||
                !StringUtils2.isBracketed(responseString);
    }

    /**
     * Delivery is skipped when the task was cancelled or has no callback. A null result is
     * replaced by a fresh typed result, or by a plain ApiResult when TypeFactory fails, and given
     * code 1.
     */
    private void deliverResult(ApiResult result) {
        String message = StringDecoder._se_v1("").intern();
        if (!isCancelled() && callback != null) {
            if (result == null) {
                // No result was produced, build a failed one for the callback
                String tag = StringDecoder._se_v1("").intern();
                UpdateLog.warn(tag, StringDecoder._se_v1("").intern());
                try {
                    result = TypeFactory.create(request.getMethod());
                } catch (InstantiationException | IllegalAccessException e) {
                    UpdateLog.error(tag, message + request.getMethod(), e);
                }
                ApiResult.Status status;
                if (result == null) {
                    result = new ApiResult();
                    status = ApiResult.Status.ILLEGAL_ARGUMENT;
                } else {
                    status = ApiResult.Status.SUCCESS;
                }
                result.setStatus(status);
                result.setResponseCode(1);
            }
            callback.onResult(request, result);
        }
    }

    /**
     * Picks one of two messages, depending on whether the body was missing or empty, or present
     * but rejected by isInvalidResponse.
     */
    private void logEmptyResponse(String responseString) {
        boolean isEmpty = TextUtils.isEmpty(responseString);

        String tag = StringDecoder._se_v1("").intern();
        String message = isEmpty
                ? StringDecoder._se_v1("").intern()
                : StringDecoder._se_v1("").intern();

        UpdateLog.error(tag, message);

    }

    /**
     * Expects a non-null result, which sendRequest always returns. Trace: failures with code 1 or
     * 2 raise retryCount to 1, 2 and 3 and each returns true; the fourth sees a previous count of
     * 3 and returns false. That makes at most four sends in all.
     */
    private boolean shouldRetry(ApiResult result) {
        if (isCancelled()) {
            // Return false if task is cancelled
            return false;
        }

        int statusCode = result.getResponseCode();
        if (statusCode == 1 || statusCode == 2) {
            // Compare the count as it was before this increment
            int previousCount = retryCount++;
            String tag = StringDecoder._se_v1("").intern();
            String middle = StringDecoder._se_v1("").intern();
            if (previousCount >= 3) {
                String message2 = StringDecoder._se_v1("").intern() + retryCount + middle + result.getResponseCode();
                UpdateLog.info(tag, message2);
                return false;
            }

            String message3 = StringDecoder._se_v1("").intern() + retryCount + middle + result.getResponseCode();
            UpdateLog.info(tag, message3);
            return true;
        }

        // Return false if status code is not 1 or 2
        return false;
    }

    /**
     * Falls back to a fixed string when AppInfo has nothing.
     */
    private String getDeviceId() {
        String deviceInfo = AppInfo.getAppInfo();
        if (TextUtils.isEmpty(deviceInfo)) {
            return StringDecoder._se_v1("").intern();
        } else {
            return deviceInfo;
        }
    }

    private void notifyResult() {
        deliverResult(lastResult);
    }

    /**
     * Makes one attempt and never returns null. The local lastResult shadows the field. If
     * TypeFactory.create throws, no typed result exists, handleError has nothing to fill, and the
     * fallback below supplies code 5.
     */
    public ApiResult sendRequest() {
        String httpResponseStr = null;
        String url = null;
        String separator = StringDecoder._se_v1("").intern();
        String middle = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        ApiResult lastResult = null;
        ApiResult returnResult = null;

        try {
            lastResult = TypeFactory.create(request.getMethod());
            returnResult = lastResult;
            // No network gives code 3, which shouldRetry does not repeat.
            if (!NetworkUtil.isNetworkAvailable(ContextHolder.getInstance().getContext())) {
                // Return no network error
                lastResult.setResponseCode(3);
                lastResult.setStatus(ApiResult.Status.NO_NETWORK);
                returnResult = lastResult;
            } else {
                String body = request.getBody();
                url = request.getUrl();

                String message = StringDecoder._se_v1("").intern() + request.getMethod() + middle + url + separator + body;
                UpdateLog.info(tag, message);

                HttpClient client = new HttpClient();
                this.httpRequester = client;

                String deviceId = getDeviceId();
                // The result is marked with the HTTP status before the body is inspected.
                HttpClient.HttpResponse response = client.request(url, body,
                        StringDecoder._se_v1("").intern(), deviceId, ContextHolder.getInstance().getContext());

                httpResponseStr = response.getBody();
                int statusCode = response.getStatusCode();

                lastResult.setHttpStatusCode(statusCode);
                String message2 = StringDecoder._se_v1("").intern() + lastResult.getHttpStatusCode();
                UpdateLog.info(tag, message2);

                // Integer division groups statuses; for example, 503 / 100 = 5.
                int statusFamily = statusCode / 100;

                if (statusFamily == 5) {
                    lastResult.setResponseCode(0);
                    // A 5xx reply is returned without looking at the body. Its code is 0, so it is
                    // not retried, and this early return skips the null fallback because
                    // lastResult exists here.
                    return lastResult;
                }

                if (isInvalidResponse(httpResponseStr)) {
                    lastResult.setResponseCode(1);
                    lastResult.setStatus(ApiResult.Status.EMPTY_RESPONSE);
                    logEmptyResponse(httpResponseStr);
                    returnResult = lastResult;
                } else {
                    lastResult = parseResponse(httpResponseStr, lastResult);
                    returnResult = lastResult;
                    String message3 = StringDecoder._se_v1("").intern() + request.getMethod() + middle + url + separator + body +
                            StringDecoder._se_v1("").intern() + lastResult.toJson();
                    UpdateLog.info(tag, message3);
                }
            }
        } catch (Throwable e) {
            // This can be null when the exception came from TypeFactory.create.
            returnResult = lastResult;
            handleError(lastResult, e, url);
        }

        if (returnResult == null) {
            returnResult = new ApiResult();
            returnResult.setResponseCode(5);
            returnResult.setStatus(ApiResult.Status.ILLEGAL_ARGUMENT);
            return returnResult;
        }

        return returnResult;
    }

    @Override
    public ApiResult doInBackground(ResultStore... request) {
        ApiResult result;
        String tag = StringDecoder._se_v1("").intern();
        String message = StringDecoder._se_v1("").intern() + this.request.getMethod();

        UpdateLog.info(tag, message);

        TaskManager.addTask(this);
        result = executeWithRetry();

        if (callback != null) {
            callback.onBackgroundResult(this.request, result);
        }

        return result;
    }

    @Override
    public void onPostExecute(ApiResult result) {
        // Android calls this only for tasks that were not cancelled.
        String tag = StringDecoder._se_v1("").intern();
        String message = StringDecoder._se_v1("").intern() + request.getMethod();

        UpdateLog.info(tag, message);

        // Removes the entry that doInBackground added.
        TaskManager.getTasks().remove(this);
        notifyResult();
    }

    /**
     * An AsyncTask can be executed only once, so a second call throws IllegalStateException.
     */
    public final void executeOn(Executor executor) {
        executeOnExecutor(executor, this.request);
    }

    /**
     * Only drops the connection of the current attempt; it does not call cancel(), so isCancelled
     * is unchanged unless the caller cancels separately.
     */
    public void cancelRequest() {
        HttpClient client = this.httpRequester;
        if (client != null) {
            client.disconnect();
            this.httpRequester = null;
        }
    }

    /**
     * Loops sendRequest until shouldRetry refuses, then stores the last result for onPostExecute.
     */
    public final ApiResult executeWithRetry() {
        ApiResult result = null;

        do {
            // The log line is written only before repeat attempts, showing the previous code and
            // the count so far.
            if (retryCount > 0 && result != null) {
                int responseCode = result.getResponseCode();

                String tag = StringDecoder._se_v1("").intern();
                String message = StringDecoder._se_v1("").intern() + responseCode + StringDecoder._se_v1("").intern() + retryCount;

                UpdateLog.info(tag, message);
            }

            result = sendRequest();
        } while (shouldRetry(result));

        lastResult = result;
        return result;
    }

}
