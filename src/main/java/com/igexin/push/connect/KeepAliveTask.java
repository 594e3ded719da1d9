/*
 * A periodic timer task singleton. Each time it fires it reschedules itself
 * XfrConfig.checkInterval milliseconds later and, when the network is up, asks XfrManager to
 * refresh the active handler. It starts with a 10 ms delay and cyclic set. stopTask clears cyclic,
 * marks it stopped and cancels it, after which execute only logs.
 */
package com.igexin.push.connect;

import apkmanager.stringen.v1.H1e40f260;

import com.igexin.b.a.log.LogUtil;
import com.igexin.push.core.PushConfig;
import com.igexin.push.schedule.timer.BaseTimerTask;
import com.igexin.push.util.ConnectivityUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class KeepAliveTask extends BaseTimerTask {

  private static final String TAG = H1e40f260._se_v1("").intern() + KeepAliveTask.class.getName();
  public static final AtomicBoolean running = new AtomicBoolean(false);
  private static KeepAliveTask instance;
  private boolean stopped;

  private KeepAliveTask() {
    super(10L, (byte) 0);
    cyclic = true;
  }

  void scheduleNext(long delay) {
    setDelay(delay, TimeUnit.MILLISECONDS);
  }

  public static synchronized KeepAliveTask getInstance() {
    if (instance == null) {
      instance = new KeepAliveTask();
    }
    return instance;
  }

  @Override
  public final void execute() {
    long interval = XfrConfig.checkInterval;
    // The next delay is set before the stopped check, so even a late run that only logs keeps the
    // current interval.
    setDelay(interval, TimeUnit.MILLISECONDS);
    if (stopped) {
      LogUtil.log(TAG + H1e40f260._se_v1("").intern());
      return;
    }

    String message = H1e40f260._se_v1("").intern();
    StringBuilder sb = new StringBuilder();
    sb.append(TAG).append(message)
        .append(interval / 1000)
        .append(H1e40f260._se_v1("").intern());
    LogUtil.log(sb.toString());

    // The assignment stores the current network state in PushConfig.networkAvailable as a side
    // effect before branching on it.
    if (PushConfig.networkAvailable = ConnectivityUtils.isNetworkAvailable()) {
      XfrManager.getInstance().refresh();
    } else {
      sb = new StringBuilder();
      sb.append(TAG).append(message)
          .append(interval / 1000)
          .append(H1e40f260._se_v1("").intern());
      LogUtil.log(sb.toString());
    }
  }

  @Override
  public final int getTypeId() {
    return 20150607;
  }

  public final void stopTask() {
    cyclic = false;
    stopped = true;
    cancel();
  }
}
