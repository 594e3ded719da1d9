/*
 * Runs GRS queries on a shared cached thread pool and folds concurrent synchronous queries with
 * the same parameter key onto one Future. queryGrs registers each new QueryTask in pendingTasks
 * under that key, and later callers reuse it while its holder reports valid; removeTask drops the
 * entry. The check-then-register step and the removal both run under lock, so two callers cannot
 * submit duplicate tasks for one key. The task classes reach the executor, the config and callback
 * dispatch through the static accessors.
 */
package com.huawei.hms.framework.network.grs.request;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.ExecutorsUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.network.grs.GrsCallback;
import com.huawei.hms.framework.network.grs.cache.GrsCache;
import com.huawei.hms.framework.network.grs.cache.RequestParams;
import com.huawei.hms.framework.network.grs.report.ReportBuilder;
import com.huawei.hms.framework.network.grs.report.TaskHolder;
import com.huawei.hms.framework.network.grs.util.ResponseCache;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class GrsClient2
{
    private ExecutorService executor = ExecutorsUtils.newCachedThreadPool(StringDecoder._se_v1("").intern());

    /**
     * Maps a request key to the holder of its in-flight Future; an entry stays until removeTask is
     * called with that key.
     */
    private Map<String, TaskHolder> pendingTasks = new ConcurrentHashMap<>(16);

    // 加锁保证原子性
    private final Object lock = new Object();

    private GrsCache config;

    // 供任务类访问线程池
    public static ExecutorService getExecutor(GrsClient2 client)
    {
        return client.executor;
    }

    // 供任务类访问配置
    public static GrsCache getConfig(GrsClient2 client)
    {
        return client.config;
    }

    // 供任务类通知回调
    public static void notifyCallback(GrsClient2 client, GrsResponse response, GrsCallback callback)
    {
        client.notifyCallback(response, callback);
    }

    /**
     * 通知回调.
     */
    private void notifyCallback(GrsResponse response, GrsCallback callback)
    {
        // A null callback makes this a no-op; a null response is reported as onFailure, and
        // anything else goes to onSuccess.
        if (callback != null)
        {
            String tag = StringDecoder._se_v1("").intern();
            if (response == null)
            {
                Logger.v(tag, StringDecoder._se_v1("").intern());
                callback.onFailure();
            }
            else
            {
                Logger.v(tag, StringDecoder._se_v1("").intern());
                callback.onSuccess(response);
            }
        }
    }

    public void queryAsync(ReportBuilder reportBuilder, GrsCallback callback, String serviceName, RequestParams options)
    {
        // Returns at once; the AsyncQueryTask runs on the same pool and reports its result through
        // the callback.
        executor.execute(new AsyncQueryTask(this, reportBuilder, serviceName, options, callback));
    }

    /**
     * 删除task.
     */
    public void removeTask(String taskKey)
    {
        synchronized (lock)
        {
            pendingTasks.remove(taskKey);
        }
    }

    public GrsResponse queryGrs(ReportBuilder reportBuilder, String serviceName, RequestParams options)
    {
        Logger.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + serviceName);
        // This key identifies identical requests and is used both to find a pending task and to
        // look up ResponseCache.
        String taskKey = reportBuilder.getBaseInfo().getGrsParasKey(false, true, reportBuilder.getContext());
        Logger.v(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + taskKey);
        Future<GrsResponse> future;
        synchronized (lock)
        {
            // Without a network it returns null before checking the cache or submitting a task.
            if (!NetworkUtil.isNetworkAvailable(reportBuilder.getContext()))
            {
                return null;
            }
            ResponseCache.CacheEntry entry = ResponseCache.get(taskKey);
            TaskHolder holder = pendingTasks.get(taskKey);
            if (holder != null && holder.isValid())// 如果已经存在相同的异步请求， 则复用为异步future
            {
                future = holder.getFuture();
            }
            else if (entry != null && entry.isValid())
            {
                // A valid cached response with no pending task also yields null rather than
                // starting a new request.
                return null;
            }
            else
            {
                Logger.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                Callable<GrsResponse> task = new QueryTask(this, reportBuilder, serviceName, options);
                future = executor.submit(task);
                pendingTasks.put(taskKey, new TaskHolder(future));
            }
        }
        // The wait happens outside the lock, so other callers, including ones joining this same
        // Future, are not blocked; every caller sharing the Future gets the same response object.
        try
        {
            return future.get();
        }
        catch (CancellationException e)
        {
            // Cancellation, a failure inside the task and interruption all end in null, the same
            // result as having no network.
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return null;
        }
        catch (ExecutionException e)
        {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return null;
        }
        catch (InterruptedException e)
        {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return null;
        }
    }

    public void setConfig(GrsCache config)
    {
        this.config = config;
    }
}
