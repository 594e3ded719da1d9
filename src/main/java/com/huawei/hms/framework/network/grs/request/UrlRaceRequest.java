/*
 * Sends GRS queries to a list of server URLs built from a loaded config, one server at a time, and
 * stops at the first OK answer. The constructor builds two index-aligned URL lists with one entry
 * per accepted server. The version-path list is tried first. The app-name list is tried only when
 * that first pass ends with status 404 or 401. Each request gets this object as its
 * ResultListener, so onResponse collects every response, keeps the first OK one, saves it to the
 * GrsCache and cancels the other futures. query wraps the whole run in a RetryTask under an
 * overall timeout, while runQuery does the racing and reporting directly on the calling thread.
 */
package com.huawei.hms.framework.network.grs.request;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.cache.GrsCache;
import com.huawei.hms.framework.network.grs.cache.RequestParams;
import com.huawei.hms.framework.network.grs.local.model.LocalConfig;
import com.huawei.hms.framework.network.grs.parser.ServiceNameCache;
import com.huawei.hms.framework.network.grs.client.cache.ConfigLoader;
import com.huawei.hms.framework.network.grs.report.GrsResult;
import com.huawei.hms.framework.network.grs.report.ReportBuilder;
import com.huawei.hms.framework.network.grs.util.ResponseCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;

public class UrlRaceRequest implements ResultListener {

    private static final String logTag = "";

    /**
     * Futures of the requests started in the current pass, in start order; onResponse and
     * awaitBestResponse index into it.
     */
    private ArrayList<Future<GrsResponse>> futures = new ArrayList<>();

    /**
     * Every response handed to onResponse, OK or not, across both passes; it feeds the final
     * report.
     */
    private ArrayList<GrsResponse> responses = new ArrayList<>();

    private JSONArray reportArray = new JSONArray();

    /**
     * First OK response seen by onResponse; once set, later responses are only recorded.
     */
    private GrsResponse bestResponse;

    private GrsBaseInfo grsBaseInfo;

    private Context context;

    /**
     * Entry i belongs to the same server as fallbackUrls entry i, because buildUrls adds to both
     * lists together or to neither.
     */
    private ArrayList<String> appNameUrls = new ArrayList<>();

    private ArrayList<String> fallbackUrls = new ArrayList<>();

    private GrsCache grsCache;

    /**
     * Stays null when ConfigLoader returns nothing, and query then falls back to a 10 second
     * limit.
     */
    private GrsResult config;

    /**
     * How long raceUrls waits on one server before starting the next one.
     */
    private long timeoutSeconds = 1L;

    private ReportBuilder reportBuilder;

    public UrlRaceRequest(ReportBuilder grsReportBuilder, GrsCache grsClientListener) {
        reportBuilder = grsReportBuilder;
        grsBaseInfo = grsReportBuilder.getBaseInfo();
        context = grsReportBuilder.getContext();
        grsCache = grsClientListener;
        // The URL lists must be filled here, before any query runs; with no config they stay
        // empty.
        buildUrls();
    }

    /**
     * Blocks the caller while the requests run on threadPool.
     */
    public static GrsResponse runQuery(UrlRaceRequest request, ExecutorService threadPool,
            String path, RequestParams params) {
        return request.queryWithRetry(threadPool, path, params);
    }

    /**
     * Starts the servers one after another, giving each up to timeoutSeconds, and stops early on
     * an OK response. The futures it leaves behind are then drained by awaitBestResponse.
     */
    private GrsResponse raceUrls(ExecutorService threadPool, ArrayList<String> urls, String path,
            RequestParams params) {
        GrsResponse response = null;
        for (int i = 0; i < urls.size(); i++) {
            // stays true when the race is over (success, cancellation or interruption)
            boolean raceOver = true;
            Future<GrsResponse> future;
            String url = urls.get(i);
            if (!TextUtils.isEmpty(url)) {
                future = threadPool
                        .submit(new BaseGrsRequest(url, i, this, context, path, grsBaseInfo, params)
                                .toCallable());
                futures.add(future);
                try {
                    // With three servers that all hang, the second request starts after 1 s and
                    // the third after 2 s, and all three keep running in the pool.
                    response = future.get(timeoutSeconds, TimeUnit.SECONDS);
                    if (response != null && response.isOk()) {
                        Logger.i(logTag, H1e40f260._se_v1("").intern());
                    } else {
                        raceOver = false;
                    }
                } catch (CancellationException e) {
                    Logger.i(logTag, H1e40f260._se_v1("").intern());
                } catch (ExecutionException e) {
                    // A failed request or a slow one moves on to the next server; its future is
                    // still kept in futures.
                    Logger.w(logTag, H1e40f260._se_v1("").intern(), e);
                    raceOver = false;
                } catch (InterruptedException e) {
                    Logger.w(logTag, H1e40f260._se_v1("").intern(), e);
                } catch (TimeoutException e) {
                    Logger.w(logTag, H1e40f260._se_v1("").intern());
                    raceOver = false;
                }
            } else {
                // Empty URLs start nothing, so the futures list is shorter than urls from that
                // point on.
                raceOver = false;
            }
            if (raceOver) {
                Logger.v(logTag, H1e40f260._se_v1("").intern());
                break;
            }
        }

        return awaitBestResponse(response);
    }

    private GrsResponse awaitBestResponse(GrsResponse response) {
        int size = futures.size();
        // Waits on the futures in start order and stops as soon as the response held is OK.
        for (int i = 0; i < size && (response == null || !response.isOk()); i++) {
            try {
                // Up to 40 000 ms, that is 40 s, per future.
                response = futures.get(i).get(4 * 10000L, TimeUnit.MILLISECONDS);
            } catch (CancellationException e) {
                Logger.i(logTag, H1e40f260._se_v1("").intern());
            } catch (ExecutionException e) {
                Logger.w(logTag, H1e40f260._se_v1("").intern(), e);
            } catch (InterruptedException e) {
                Logger.w(logTag, H1e40f260._se_v1("").intern(), e);
            } catch (TimeoutException e) {
                Logger.w(logTag, H1e40f260._se_v1("").intern());
                // A future that times out here is cancelled.
                if (!futures.get(i).isCancelled()) {
                    futures.get(i).cancel(true);
                }
            }
        }
        return response;
    }

    private GrsResponse queryWithRetry(ExecutorService threadPool, String path,
            RequestParams params) {
        GrsResponse response;
        long updateStart = SystemClock.elapsedRealtime();
        int statusCode;
        // The version-path URLs are always tried first.
        response = raceUrls(threadPool, fallbackUrls, path, params);
        if (response == null) {
            // No response counts as status 0, which never leads to the app-name pass.
            statusCode = 0;
        } else {
            statusCode = response.getStatusCode();
        }
        Logger.v(logTag, H1e40f260._se_v1("").intern(), statusCode);
        if (statusCode == 404 || statusCode == 401) {
            // The app-name pass needs an app name either from the service-name cache or from the
            // base info.
            if (TextUtils.isEmpty(getCachedAppName()) && TextUtils
                    .isEmpty(grsBaseInfo.getAppName())) {
                Logger.i(logTag, H1e40f260._se_v1("").intern());
                // Returning here skips the report below.
                return null;
            }
            // Clearing the futures keeps their indices aligned with appNameUrls for the cancel
            // loop in onResponse. The responses list is not cleared, so the report covers both
            // passes.
            futures.clear();
            Logger.i(logTag, H1e40f260._se_v1("").intern());
            response = raceUrls(threadPool, appNameUrls, path, params);
        }

        long updateEnd = SystemClock.elapsedRealtime();
        long costTime = updateEnd - updateStart;
        // Passes a snapshot of the responses, so later onResponse calls do not change what is
        // reported.
        GrsReporter
                .report(new ArrayList<>(responses), costTime, reportArray, context);
        return response;
    }

    private void buildUrls() {
        GrsResult grsResult = ConfigLoader.loadConfig(context);
        // Without a config the lists stay empty, and raceUrls then starts nothing and returns
        // null.
        if (grsResult == null) {
            Logger.w(logTag, H1e40f260._se_v1("").intern());
            return;
        }
        setConfig(grsResult);

        List<String> servers = grsResult.getServers();
        if (servers == null || servers.size() <= 0) {
            Logger.v(logTag, H1e40f260._se_v1("").intern());
            return;
        } else if (servers.size() > 10) {
            // More than 10 servers makes the constructor throw.
            throw new IllegalArgumentException(H1e40f260._se_v1("").intern());
        }

        String apppath = grsResult.getAppPath();
        String versionPath = grsResult.getVersionPath();
        if (servers.size() > 0) {
            for (String url : servers) {
                // Servers without the required prefix are skipped in both lists, which keeps them
                // aligned.
                if (!url.startsWith(H1e40f260._se_v1("").intern())) {
                    Logger.w(logTag, H1e40f260._se_v1("").intern());
                    continue;
                }

                //append appname
                StringBuilder appUrl = new StringBuilder();
                appUrl.append(url);
                // apppath is a format string that takes the app name; the cached name wins over
                // the base info name when it is non-empty.
                appUrl.append(String.format(Locale.ROOT, apppath,
                        TextUtils.isEmpty(getCachedAppName()) ? grsBaseInfo.getAppName()
                                : getCachedAppName()));
                String appParam = grsBaseInfo.
                        getGrsReqParamJoint(false, false, H1e40f260._se_v1("").intern(), context);
                String separator = H1e40f260._se_v1("").intern();
                if (!TextUtils.isEmpty(appParam)) {
                    appUrl.append(separator).append(appParam);
                }
                appNameUrls.add(appUrl.toString());

                // append version path
                StringBuilder cacheUrl = new StringBuilder();
                cacheUrl.append(url);
                cacheUrl.append(versionPath);
                String cacheParam = grsBaseInfo.
                        getGrsReqParamJoint(false, false, getCachedAppName(), context);
                if (!TextUtils.isEmpty(cacheParam)) {
                    cacheUrl.append(separator).append(cacheParam);
                }
                fallbackUrls.add(cacheUrl.toString());
            }
        }
        Logger.v(logTag, H1e40f260._se_v1("").intern(), appNameUrls, fallbackUrls);
    }

    private String getCachedAppName() {
        // Stays empty when there is no cache instance or no local config; a null name from the
        // config is also treated as empty by the TextUtils.isEmpty callers.
        String appName = "";
        LocalConfig localConfig = null;
        ServiceNameCache sCache = ServiceNameCache
                .getInstance(context.getPackageName(), grsBaseInfo);
        if (sCache != null) {
            localConfig = sCache.getLocalConfig();
        }
        if (localConfig != null) {
            appName = localConfig.getAppName();
            Logger.v(logTag, H1e40f260._se_v1("").intern(), appName);
        }
        return appName;
    }

    public GrsResult getConfig() {
        return config;
    }

    public GrsResponse query(ExecutorService threadPool, String path, RequestParams params) {
        if (appNameUrls == null || fallbackUrls == null) {
            return null;
        }
        GrsResponse grsResponse = null;
        try {
            GrsResult grsResult = getConfig();
            // Overall limit for the whole retry task, in seconds, taken from the config.
            int timeOutSeconds = grsResult == null ? 10 : grsResult.getTimeout();
            Future<GrsResponse> future = threadPool
                    .submit(new RetryTask(this, threadPool, path, params));
            grsResponse = future.get(timeOutSeconds, TimeUnit.SECONDS);
        } catch (CancellationException e) {
            Logger.i(logTag, H1e40f260._se_v1("").intern());
        } catch (ExecutionException e) {
            Logger.w(logTag, H1e40f260._se_v1("").intern(), e);
        } catch (InterruptedException e) {
            Logger.w(logTag, H1e40f260._se_v1("").intern(), e);
        } catch (TimeoutException e) {
            Logger.w(logTag, H1e40f260._se_v1("").intern());
        } catch (Exception e) {
            Logger.w(logTag, H1e40f260._se_v1("").intern(), e);
        }
        return grsResponse;
    }

    public void setConfig(GrsResult grsConfig) {
        this.config = grsConfig;
    }

    @Override
    public synchronized void onResponse(GrsResponse response) {
        responses.add(response);
        if (bestResponse != null && bestResponse.isOk()) {
            Logger.v(logTag, H1e40f260._se_v1("").intern());
            return;
        }
        // An unavailable answer does not become bestResponse. Instead the code stores a
        // ResponseCache entry under the request key, holding the server's cache time and the
        // current elapsed time.
        if (response.isServiceUnavailable()) {
            Logger.i(logTag, H1e40f260._se_v1("").intern());
            ResponseCache.put(grsBaseInfo.getGrsParasKey(false, true, context),
                    new ResponseCache.CacheEntry(response.getCacheTime(),
                            SystemClock.elapsedRealtime()));
        } else if (response.isOk()) {
            bestResponse = response;
            grsCache.saveResponse(grsBaseInfo, response, context, reportBuilder);
            // Keeps future i only when server i's app-name URL or version URL equals the response
            // location. This relies on future i having been started for URL index i.
            for (int i = 0; i < futures.size(); i++) {
                if (!appNameUrls.get(i).equals(response.getLocation())
                        && !fallbackUrls.get(i).equals(response.getLocation())) {
                    if (!futures.get(i).isCancelled()) {
                        Logger.i(logTag, H1e40f260._se_v1("").intern());
                        futures.get(i).cancel(true);
                    }
                }
            }
        } else {
            Logger.v(logTag, H1e40f260._se_v1("").intern());
        }
    }
}
