/*
 * Handles two kinds of broadcast on a background runnable given to W.c().a, so onReceive itself
 * returns at once. A connectivity change refreshes the shared static netStatus and passes the old
 * and new values to every listener in netListeners. The notification manager's own action carries
 * an integer extra that chooses between acting on BetaNotifyManager.instance.task and showing that
 * manager's fragment. Acting on the task depends on its status: it can be restarted, stopped or
 * handed on as a finished file. addTask registers a listener before each download starts, and a
 * stop removes it.
 */
package com.tencent.bugly.beta.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.H1e40f260;

import com.tencent.bugly.beta.global.e;
import com.tencent.bugly.beta.ui.BetaNotifyManager;
import com.tencent.bugly.beta.ui.NetNotifyDialog;
import com.tencent.bugly.beta.ui.UiManager;
import com.tencent.bugly.beta.ui.UpgradeDialog;
import com.tencent.bugly.proguard.W;
import com.tencent.bugly.proguard.X;
import com.tencent.bugly.proguard.ca;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class BetaReceiver extends BroadcastReceiver {

    /**
     * Last known network status, shared by the static addTask and onReceive; it is read before
     * each refresh so listeners can compare old and new.
     */
    public static int netStatus;

    public static String CONNECTIVITY_CHANGE = H1e40f260._se_v1("")
            .intern();

    /**
     * Keyed by download URL. It is concurrent because onReceive iterates it on a worker thread
     * while addTask and the stop branch change it.
     */
    public static ConcurrentHashMap<String, d> netListeners;

    static {
        netListeners = new ConcurrentHashMap<>(3);
    }

    /**
     * Registers a network listener for the task, keyed by its download URL.
     *
     * @param downloadTask {@link DownloadTask}
     */
    public static synchronized void addTask(final DownloadTask downloadTask) {
        // Refreshing here means a newly added listener starts from the current network state
        // rather than a stale one.
        netStatus = com.tencent.bugly.beta.global.a.a(e.b.v);

        NetNotifyDialog notifyDialog = new NetNotifyDialog();
        notifyDialog.task = downloadTask;
        // put replaces any earlier listener for the same URL, so restarting a task never leaves
        // two listeners for one download.
        netListeners.put(downloadTask.getDownloadUrl(), new d(2, downloadTask, false, notifyDialog));
    }

    @Override
    public synchronized void onReceive(final Context context, final Intent intent) {

        W.c().a(new Runnable() {
            @Override
            public void run() {
                try {

                    if (intent.getAction().equals(BetaReceiver.CONNECTIVITY_CHANGE)) {
                        // Captured before the overwrite below; each listener is called with this
                        // value as the old status.
                        int oldNetStatus = BetaReceiver.netStatus;
                        BetaReceiver.netStatus = com.tencent.bugly.beta.global.a.a(context);
                        for (d listener : BetaReceiver.netListeners.values()) {
                            listener.a(oldNetStatus, BetaReceiver.netStatus);
                        }
                        return;
                    }

                    if (!intent.getAction().equals(BetaNotifyManager.instance.intentFilter)) {
                        return;
                    }

                    String key = H1e40f260._se_v1("").intern();

                    // A missing extra yields -1, which falls to the default branch that only logs
                    // and returns.
                    switch (intent.getIntExtra(key, -1)) {
                        case 1:

                            final DownloadTask task = BetaNotifyManager.instance.task;
                            if (task == null) {
                                return;
                            }

                            // Statuses 0, 3, 4 and 5 start or resume the download; 2 stops it; 1
                            // passes the saved file and MD5 to a.a.
                            switch (task.getStatus()) {
                                case 0:
                                case 3:
                                case 4:
                                case 5:
                                    File saveFile = task.getSaveFile();
                                    if (saveFile != null && saveFile.exists()) {
                                        // A saved file whose name lacks the expected suffix is not
                                        // hash-checked; the task is registered again and
                                        // downloaded anew.
                                        if (!saveFile.getName().endsWith(H1e40f260._se_v1("").intern())) {
                                            BetaReceiver.addTask(task);
                                            task.download();
                                            break;
                                        }

                                        // Reuse the downloaded file only if its hash matches the expected one
                                        String md5 = ca.a(saveFile, H1e40f260._se_v1("").intern());
                                        // The expected MD5 is upper-cased before comparison; an
                                        // empty expected MD5 never matches, so the download
                                        // restarts.
                                        if (!TextUtils.isEmpty(task.getMD5()) && TextUtils.equals(task.getMD5().toUpperCase(), md5)) {
                                            com.tencent.bugly.beta.global.a.a(e.b.v, task.getSaveFile(), task.getMD5());
                                        } else {
                                            BetaReceiver.addTask(task);
                                            task.download();
                                        }
                                        break;
                                    }

                                    // No saved file on disk, so the download starts from scratch
                                    // with a fresh listener.
                                    BetaReceiver.addTask(task);
                                    task.download();
                                    break;
                                case 2:
                                    // Removing the listener first means later connectivity changes
                                    // no longer reach this stopped task.
                                    BetaReceiver.netListeners.remove(task.getDownloadUrl());
                                    task.stop();
                                    break;
                                case 1:
                                    com.tencent.bugly.beta.global.a.a(e.b.v, task.getSaveFile(), task.getMD5());
                                    break;
                            }

                            // The dialog button is refreshed only while d.a.e is null and an
                            // UpgradeDialog instance exists.
                            if (com.tencent.bugly.beta.upgrade.d.a.e == null) {
                                UpgradeDialog upgradeDialog = UpgradeDialog.instance;
                                if (upgradeDialog != null) {
                                    upgradeDialog.updateBtn(task);
                                }
                            }

                            break;
                        case 2:
                            UiManager.show(BetaNotifyManager.instance.fragment, true, true, 0L);
                            break;
                        default: {
                            key = H1e40f260._se_v1("")
                                    .intern();
                            Log.v("", key);
                            return;
                        }
                    }

                } catch (Exception e) {
                    // Each exception goes to X.a first; the stack trace is printed only when that
                    // returns false.
                    if (!X.a(e)) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
