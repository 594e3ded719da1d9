/*
 * Starts request tasks on the shared two-thread pool and keeps a process-wide list of AsyncTasks.
 * createTask builds a RequestTask from the config and callback and starts it at once. addTask
 * records a task after pruning ones that are already done.
 */
package com.huawei.updatesdk.b.task;

import android.os.AsyncTask;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.updatesdk.base.core.UpdateLog;
import com.huawei.updatesdk.bean.factory.RequestTask;
import com.huawei.updatesdk.framework.support.request.bean.TaskCallback;
import com.huawei.updatesdk.framework.support.request.bean.ResultStore;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TaskManager {
    private static List<AsyncTask> tasks = new CopyOnWriteArrayList<>();

    public static RequestTask createTask(ResultStore config, TaskCallback callback) {
        RequestTask task = new RequestTask(config, callback);
        // Started before returning, so the caller receives a task that is already queued or
        // running.
        startTask(task, config);
        return task;
    }

    public static List<AsyncTask> getTasks() {
        return tasks;
    }

    public static void addTask(AsyncTask task) {
        if (null == task) return;
        // drop finished or cancelled tasks before adding the new one
        for (AsyncTask t : tasks) {
            if (null == t) continue;
            if (t.getStatus() == AsyncTask.Status.FINISHED || t.isCancelled()) {
                tasks.remove(t);
            }
        }
        tasks.add(task);
    }

    private static void startTask(RequestTask task, ResultStore config) {
        // Logs the pool's active thread count and its total scheduled task count before
        // submitting.
        String logStr = H1e40f260._se_v1("").intern() + ThreadPools.fixedPool.getActiveCount()
                + H1e40f260._se_v1("").intern()
                + ThreadPools.fixedPool.getTaskCount();
        UpdateLog.info(H1e40f260._se_v1("").intern(), logStr);
        task.executeOn(ThreadPools.fixedPool);
    }
}
