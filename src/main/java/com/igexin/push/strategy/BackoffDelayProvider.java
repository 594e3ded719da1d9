/*
 * Computes how long to wait before the next reconnect attempt, refreshing the shared
 * PushConfig.networkAvailable flag on each call and logging every input. When network, service,
 * push, silent-time and reconnect checks all allow it, it grows the stored
 * PushConfig.reconnectDelay and returns the new value; otherwise it returns the 1200000 ms ceiling
 * without touching the stored delay.
 */
package com.igexin.push.strategy;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.LogUtil;
import com.igexin.push.core.PushConfig;
import com.igexin.push.util.ConnectivityUtils;

public final class BackoffDelayProvider implements DelayProvider {
    public static final String EMPTY_TAG = "";

    @Override
    public final long getDelay() {
        boolean silentTime = ConnectivityUtils.isSilentTime(System.currentTimeMillis());
        boolean reconnectAllowed = ConnectivityUtils.isReconnectAllowed();
        // Written here as a side effect, so other readers of PushConfig, such as
        // PushTaskFactory.newTask, see the latest network state.
        PushConfig.networkAvailable = ConnectivityUtils.isNetworkAvailable();
        LogUtil.log(new StringBuilder(StringDecoder._se_v1("").intern()).
                append(PushConfig.serviceEnabled).
                append(StringDecoder._se_v1("").intern()).
                append(PushConfig.pushEnabled).
                append(StringDecoder._se_v1("").intern()).
                append(silentTime).
                append(StringDecoder._se_v1("").intern()).
                append(reconnectAllowed).
                append(StringDecoder._se_v1("").intern()).
                append(PushConfig.networkAvailable).
                toString());

        if (PushConfig.networkAvailable && PushConfig.serviceEnabled && PushConfig.pushEnabled && !silentTime && reconnectAllowed) {
            long delay = PushConfig.reconnectDelay;

            // Grow the reconnect delay in steps, capped at 1200000 ms
            PushConfig.reconnectDelay = delay <= 0 ? 1 : delay + (delay <= 300 ? 150 : delay <= 10000 ? 500 : delay <= 30000 ? 1500 : 120000);
            if (PushConfig.reconnectDelay > 1200000) {
                PushConfig.reconnectDelay = 1200000;
            }
            long nextDelay = PushConfig.reconnectDelay;
            LogUtil.log(StringDecoder._se_v1("").intern().concat(String.valueOf(nextDelay)));
            return nextDelay;
        } else {
            LogUtil.log(StringDecoder._se_v1("").intern(), new Object[0]);
            // Returned without changing reconnectDelay, so growth resumes from the stored value
            // once reconnecting is allowed again.
            return 1200000;
        }
    }
}
