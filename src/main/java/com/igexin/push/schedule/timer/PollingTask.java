/*
 * Polls periodically for a state that is disconnected but otherwise ready, and when it finds one,
 * pulls NetworkCheckTask forward to about 100 ms. It begins with a one-week delay. startPolling
 * submits it to TaskExecutor once, and from then on it reruns every pollingInterval, a value
 * captured at construction. When the runtime strategy is enabled, it also moves the runtime onto a
 * BackoffDelayProvider before the reconnect check.
 */
package com.igexin.push.schedule.timer;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.LogUtil;
import com.igexin.base.core.task.TaskExecutor;
import com.igexin.push.config.SdkSettings;
import com.igexin.push.core.PushConfig;
import com.igexin.push.strategy.BackoffDelayProvider;
import com.igexin.push.strategy.DelayProvider;
import com.igexin.push.strategy.PushRuntime;
import com.igexin.push.util.ConnectivityUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PollingTask extends BaseTimerTask {

    public static final int TYPE_ID = 20160629;

    public static final long ONE_WEEK_MILLIS = 604800000L;

    private static final String TAG = "PollingTimerTask";

    /**
     * Read once in the constructor, so later changes to SdkSettings.pollingInterval do not affect
     * this instance.
     */
    private long interval;

    /**
     * Set after the first submission so that later startPolling calls only reset the delay.
     */
    private AtomicBoolean started;

    public PollingTask() {
        // One week (604,800,000 ms) is a placeholder first delay until startPolling replaces it
        // with interval.
        super(ONE_WEEK_MILLIS, (byte) 0);
        cyclic = true;
        interval = SdkSettings.pollingInterval;
        started = new AtomicBoolean(false);
    }

    private void scheduleAfter(long ms) {
        setDelay(ms, TimeUnit.MILLISECONDS);
    }

    private static PollingTask getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    public void execute() {

        // Re-armed first so that the next poll is scheduled even when the gate below fails.
        setDelay(interval, TimeUnit.MILLISECONDS);


        boolean denied = ConnectivityUtils.isSilentTime(System.currentTimeMillis());

        // Same conditions as NetworkCheckTask's gate, inverted: it acts only when every condition
        // would allow a reconnect.
        if (!PushConfig.active
                && PushConfig.networkAvailable
                && PushConfig.sdkEnabled
                && PushConfig.pushEnabled
                && !denied
                && ConnectivityUtils.isReconnectAllowed()) {

            LogUtil.log(StringDecoder._se_v1("").intern(), new Object[0]);
            PushRuntime runtime = PushRuntime.Holder.getInstance();
            if (runtime.enabled) {
                DelayProvider provider = runtime.delayProvider;
                // switch to the backoff provider unless it is already in use
                if (provider != null && !(provider instanceof BackoffDelayProvider)) {
                    runtime.delayProvider = new BackoffDelayProvider();
                }
            }
            // Writes the shared reconnectDelay field, which NetworkCheckTask's own delayed
            // scheduling also reads.
            PushConfig.reconnectDelay = 100L;
            NetworkCheckTask.getInstance().scheduleAfter(PushConfig.reconnectDelay);
        }
    }

    @Override
    public int getTypeId() {
        return TYPE_ID;
    }

    /**
     * Each call restarts the countdown at interval, whether or not this call was the one that
     * submitted the task.
     */
    public void startPolling() {
        if (!started.get()) {
            TaskExecutor.getInstance().submit(this, false, true);
            started.set(true);
        }
        scheduleAfter(interval);
    }

    public void scheduleWeekly() {
        setDelay(ONE_WEEK_MILLIS, TimeUnit.MILLISECONDS);
    }

    /**
     * The JVM initialises this class only once, when it is first used, so INSTANCE is created on
     * the first getInstance call.
     */
    public static final class SingletonHolder {
        private static final PollingTask INSTANCE = new PollingTask();

        private SingletonHolder() {
        }

        public static PollingTask getInstance() {
            return INSTANCE;
        }
    }
}
