/*
 * Decides, on a repeating timer, whether the client should try to reconnect, and reschedules
 * itself according to the outcome. It is a lazily created singleton. Each run sets up channels and
 * refreshes PushConfig.networkAvailable. It waits 20 minutes if any gate fails, and 15 minutes
 * when there is neither a registration nor a client id. Otherwise it tracks runs that come less
 * than 2.5 s apart, resets the device identity after a burst of them, refreshes ClientState and
 * waits 30 minutes. PollingTask shortens the current wait through scheduleAfter.
 */
package com.igexin.push.schedule.timer;

import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.LogUtil;
import com.igexin.base.core.task.TaskExecutor;
import com.igexin.push.core.ClientState;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.core.util.PushCommandHandler;
import com.igexin.push.util.ConnectivityUtils;

import java.util.concurrent.TimeUnit;

public final class NetworkCheckTask extends BaseTimerTask {

    /**
     * Value reported by getTypeId; it differs from StartupTask's id by one.
     */
    public static final int TYPE_ID = -2147483641;

    private static NetworkCheckTask instance;

    /**
     * Base time in elapsedRealtime for the 72 s burst window. It moves only at construction and
     * after an identity reset, not on every run.
     */
    public long lastRealtime;
    /**
     * Wall-clock time of the last run that passed both gates, used to detect runs under 2.5 s
     * apart.
     */
    private long lastCheckTime;

    private NetworkCheckTask() {
        // First run comes after 1,200,000 ms, which is 20 minutes, the same as the back-off wait
        // below.
        super(1200000L, (byte) 0);
        cyclic = true;
        lastCheckTime = System.currentTimeMillis();
        lastRealtime = SystemClock.elapsedRealtime();
    }

    private void setLastRealtime(long lastRealtime) {
        this.lastRealtime = lastRealtime;
    }

    /**
     * Synchronized so that concurrent first calls still share one instance.
     */
    public static synchronized NetworkCheckTask getInstance() {
        if (instance == null) {
            instance = new NetworkCheckTask();
        }
        return instance;
    }

    private void scheduleWithDelay() {
        scheduleAfter(PushConfig.reconnectDelay);
    }

    /**
     * Replaces whatever delay is pending, so a short value such as PollingTask's 100 ms brings the
     * next check forward.
     */
    public void scheduleAfter(long delayMs) {
        LogUtil.log(StringDecoder._se_v1("").intern() + String.valueOf(delayMs));
        setDelay(delayMs, TimeUnit.MILLISECONDS);
    }

    @Override
    public void execute() {
        // Runs before any gate, so channels are set up even on runs that back off.
        PushCommandHandler.getInstance().initChannels();

        boolean denied = ConnectivityUtils.isSilentTime(System.currentTimeMillis());
        boolean networkOk = ConnectivityUtils.isReconnectAllowed();
        // Stored globally; PollingTask reads this flag in its own gate.
        PushConfig.networkAvailable = ConnectivityUtils.isNetworkAvailable();

        LogUtil.log(new StringBuilder()
                .append(StringDecoder._se_v1("").intern())
                .append(PushConfig.networkAvailable)
                .append(StringDecoder._se_v1("").intern())
                .append(PushConfig.active)
                .append(StringDecoder._se_v1("").intern())
                .append(PushConfig.sdkEnabled)
                .append(StringDecoder._se_v1("").intern())
                .append(PushConfig.pushEnabled)
                .append(StringDecoder._se_v1("").intern())
                .append(denied)
                .append(StringDecoder._se_v1("").intern())
                .append(networkOk)
                .toString());

        // Any single failing condition backs off, and an already active connection counts as one,
        // since there is nothing to reconnect.
        if (!PushConfig.networkAvailable
                || !PushConfig.sdkEnabled
                || !PushConfig.pushEnabled
                || PushConfig.active
                || denied
                || !networkOk) {
            LogUtil.log(StringDecoder._se_v1("").intern(), new Object[0]);
            setDelay(1200000L, TimeUnit.MILLISECONDS);
            return;
        }


        // Either a registration or a non-empty client id is enough to continue; 900,000 ms is 15
        // minutes.
        if (!ConnectivityUtils.isRegistered() && TextUtils.isEmpty(PushConfig.clientId)) {
            long delayMs = 900000L;
            setDelay(delayMs, TimeUnit.MILLISECONDS);
            LogUtil.log(StringDecoder._se_v1("").intern(), new Object[0]);
            return;
        }

        LogUtil.log(StringDecoder._se_v1("").intern(), new Object[0]);
        long currentTime = System.currentTimeMillis();
        // The counter lives in PushConfig and only this reset clears it. Fast runs therefore keep
        // adding up even when they are far apart from one another.
        if (currentTime - lastCheckTime < 2500L) {
            PushConfig.fastCheckCount++;
        }
        // many checks in quick succession within 72 s: clear, regenerate and save the device id
        if (PushConfig.fastCheckCount > 30
                && Math.abs(SystemClock.elapsedRealtime() - lastRealtime) < 72000.0d) {
            SettingsStore.getInstance();
            LogUtil.log(SettingsStore.LOG_PREFIX + StringDecoder._se_v1("").intern() + PushConfig.clientId);
            // Cleared first, so the id read back afterwards is the one that generateDeviceId sets.
            PushConfig.deviceId = null;
            SettingsStore.generateDeviceId();
            SettingsStore store = SettingsStore.getInstance();
            String deviceId = PushConfig.deviceId;
            store.queueSetting(deviceId);
            SettingsStore.getInstance().resetIdentity();
            // The count and the window base restart together, so a further reset needs 31 more
            // fast runs within 72 s of this one.
            PushConfig.fastCheckCount = 0;
            NetworkCheckTask.getInstance().setLastRealtime(SystemClock.elapsedRealtime());
        }
        // Updated only on runs that pass both gates, so runs that back off do not affect the
        // spacing test.
        lastCheckTime = System.currentTimeMillis();

        ClientState.getInstance();
        ClientState.refresh();

        // 1,800,000 ms is 30 minutes between full checks.
        setDelay(1800000L, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onCancel() {
        // no-op
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public int getTypeId() {
        return TYPE_ID;
    }

    private static final String EMPTY_TAG = "";
}
