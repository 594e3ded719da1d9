/*
 * Reacts to network changes, disconnects and start or stop requests for the push connection, and
 * sends messages through the task executor. The static handlers share PushConfig's flags
 * (networkAvailable, reconnectDelay, active, sdkEnabled, pushEnabled) with the rest of the SDK,
 * while the instance's started flag gates sending. Regaining the network or starting zeroes the
 * reconnect delay before calling ConnectionManager. Other reconnects wait for NetworkCheckTask,
 * scheduled with the delay from PushRuntime's provider. Disconnect and stop bring the current
 * XfrResult back to its fastest address.
 */
package com.igexin.push.control;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.LogUtil;
import com.igexin.b.a.log.buffer.LogServiceClient;
import com.igexin.b.a.socket.ConnectionManager;
import com.igexin.b.a.socket.MessageTypeMap;
import com.igexin.base.core.task.Task;
import com.igexin.base.core.task.TaskExecutor;
import com.igexin.base.core.task.TaskQueue;
import com.igexin.base.kit.net.impl.socket.SocketConnectionTask;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.connect.XfrManager;
import com.igexin.push.connect.XfrResult;
import com.igexin.push.config.SdkSettings;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.Dispatcher;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.PushManager2;
import com.igexin.push.core.util.PushCommandHandler;
import com.igexin.push.message.AuthMessage;
import com.igexin.push.message.BaseMessage;
import com.igexin.push.message.ConnectMessage;
import com.igexin.push.protocol.TimeoutPolicy;
import com.igexin.push.protocol.codec.CodecState;
import com.igexin.push.protocol.event.DisconnectEvent;
import com.igexin.push.protocol.event.NetworkEvent;
import com.igexin.push.protocol.message.SimplePublishMessage;
import com.igexin.push.schedule.timer.NetworkCheckTask;
import com.igexin.push.strategy.PushRuntime;
import com.igexin.push.util.ConnectivityUtils;
import com.igexin.push.util.CryptoHelper;

public class ConnectionController {
  public static String TAG = "";

  /**
   * Set only by b(boolean); while false, sends return 0 without sending anything.
   */
  public boolean started = false;

  private boolean isStarted() {
    return this.started;
  }

  /**
   * The heartbeat interval and PushRuntime's delay are reset first. The connection call runs only
   * when the network is lost or comes back, and the address lookup refreshes whenever it is up.
   */
  public static void e() {
    Dispatcher.getInstance().dispatch(Dispatcher.Event.NETWORK_CHANGED);

    boolean networkAvailable = ConnectivityUtils.isNetworkAvailable();

    LogUtil.log(TAG + StringDecoder._se_v1("").intern() + networkAvailable + StringDecoder._se_v1("").intern() + PushConfig.networkAvailable);

    PushRuntime.Holder.getInstance().resetDelay();

    if (networkAvailable) {
      if (!PushConfig.networkAvailable) {
        LogUtil.log(TAG + StringDecoder._se_v1("").intern());

        connectNow();
      }
    } else {
      LogUtil.log(TAG + StringDecoder._se_v1("").intern());
      a(false);
    }

    if (networkAvailable) {
      XfrManager.getInstance().refresh();
    }

    // Stored last so the checks above compare against the previous state: two available readings
    // in a row make no second connect.
    PushConfig.networkAvailable = networkAvailable;
  }

  private static void connectNow() {
    LogUtil.log(TAG + StringDecoder._se_v1("").intern());
    a(true);
  }

  /**
   * Only the ERROR and CLOSED codes act; any other code does nothing.
   */
  public static void a(int mode) {
    if (mode == MessageTypeMap.ERROR) {
      TaskExecutor.getInstance().discardTask(new DisconnectEvent());
      TaskExecutor.getInstance().interruptDispatch();
    } else if (mode == MessageTypeMap.CLOSED) {
      TaskExecutor.getInstance().discardTask(new NetworkEvent());
      TaskExecutor.getInstance().interruptDispatch();
    }
  }

  /**
   * With true the pending reconnect delay is zeroed first; false keeps it.
   */
  public static void a(boolean resetDelay) {
    LogUtil.log(TAG + StringDecoder._se_v1("").intern() + resetDelay);
    if (resetDelay) PushConfig.reconnectDelay = 0L;
    ConnectionManager.getInstance().c();
  }

  /**
   * An unavailable current address is passed over, the heartbeat interval returns to
   * START_INTERVAL, and the list is re-sorted from its fastest entry before queued socket tasks
   * are dropped.
   */
  private static void h() {
    XfrManager.getInstance().getCurrentInfo().complete();

    XfrResult info = XfrManager.getInstance().getCurrentInfo();
    Dispatcher.getInstance().dispatch(Dispatcher.Event.DISCONNECTED);

    info.sync();

    if (d()) {
      LogUtil.log(TAG + StringDecoder._se_v1("").intern());
    } else {
      LogUtil.log(TAG + StringDecoder._se_v1("").intern());
    }

    TaskQueue<Task> taskQueue = TaskExecutor.getInstance().taskQueue;
    if (taskQueue != null) taskQueue.removeByType(SocketConnectionTask.class);

    a(false);
  }

  /**
   * Schedules a reconnect only when the SDK is not stopped, crypto is initialized and sync is
   * allowed; each failed check logs and returns.
   */
  private static void i() {
    CodecState.state = -1;

    if (PushConfig.stopped) {
      LogUtil.log(TAG + StringDecoder._se_v1("").intern());

      LogServiceClient.getInstance().log(StringDecoder._se_v1("").intern());
      return;
    }

    if (!CryptoHelper.isInitialized()) {
      LogUtil.log(TAG + StringDecoder._se_v1("").intern());
      return;
    }

    if (PushConfig.syncAllowed) {
      c();
    } else {
      LogUtil.log(TAG + StringDecoder._se_v1("").intern());
    }
  }

  /**
   * Keeps the delay in reconnectDelay so that b(boolean) can later see a long pending wait.
   */
  public static void c() {
    PushConfig.reconnectDelay = PushRuntime.Holder.getInstance().delayProvider.getDelay();
    NetworkCheckTask.getInstance().scheduleAfter(PushConfig.reconnectDelay);
  }

  public static void a(BaseMessage message) {
    if (message == null) return;
    PushCommandHandler.getInstance().onCommand(message);
  }

  public static boolean d() {
    return (!PushConfig.sdkEnabled || !PushConfig.pushEnabled);
  }

  private int a(String target, BaseMessage message) {
    return a(target, message, false);
  }

  // Returns 0 when sent or inactive, -1 for missing arguments, -2 if sending failed
  // and -3 if this message type may not be sent yet.
  public final int a(String target, BaseMessage message, boolean withCallback) {
    if (target == null || message == null) return -1;
    // Before the session is active, only AuthMessage, ConnectMessage and SimplePublishMessage
    // pass, which lets ClientState's login go out.
    if (!PushConfig.active && !(message instanceof AuthMessage) && !(message instanceof ConnectMessage) && !(message instanceof SimplePublishMessage)) {
      LogUtil.log(StringDecoder._se_v1("").intern() + message.getClass().getName());
      return -3;
    }

    // When not started, 0 is returned just as for a successful send.
    if (isStarted()) {
      if (withCallback) {
        // A sendTimeout of 0 gives 10 seconds; a sendTimeout of 30 gives 30.
        int timeoutSeconds = (SdkSettings.sendTimeout > 0) ? SdkSettings.sendTimeout : 10;
        if (TaskExecutor.getInstance().send(SDKUrlConfig.getConnectAddress(), PushCore.Holder.getInstance().codec, message, timeoutSeconds, new TimeoutPolicy()) == null) return -2;
      } else {
        if (TaskExecutor.getInstance().send(SDKUrlConfig.getConnectAddress(), PushCore.Holder.getInstance().codec, message) == null) return -2;
      }
    }
    return 0;
  }

  /**
   * All four conditions must hold; otherwise started stays as it was.
   */
  public final void a() {
    boolean sdkEnabled = PushConfig.sdkEnabled;
    boolean pushEnabled = PushConfig.pushEnabled;
    boolean timeBlocked = ConnectivityUtils.isSilentTime(System.currentTimeMillis());
    boolean allowed = ConnectivityUtils.isReconnectAllowed();

    if (sdkEnabled && pushEnabled && !timeBlocked && allowed)
      b(true);
  }

  /**
   * Any change of state calls the connection manager with a zeroed delay. Repeating true while
   * started but not yet active, with more than 1.5 s pending (e.g. 60000 ms), reschedules the
   * network check through c().
   */
  private void b(boolean active) {
    LogUtil.log(TAG + StringDecoder._se_v1("").intern() + active + StringDecoder._se_v1("").intern() + this.started + StringDecoder._se_v1("").intern() + PushConfig.reconnectDelay);

    if (this.started != active) {
      this.started = active;

      if (active) {
        LogUtil.log(TAG + StringDecoder._se_v1("").intern());
        connectNow();
      } else {
        LogUtil.log(TAG + StringDecoder._se_v1("").intern());
        a(true);
      }
    } else if (this.started && !PushConfig.active &&
            PushConfig.reconnectDelay > 1500L) {
      LogUtil.log(TAG + StringDecoder._se_v1("").intern());

      PushConfig.reconnectDelay = 0L;
      c();
    }
  }

  /**
   * PushManager2 is paused only if the session was active.
   */
  public final void b() {
    b(false);

    if (PushConfig.active) {
      PushConfig.active = false;
      PushManager2.getInstance().pause();
    }
    LogUtil.log(TAG + StringDecoder._se_v1("").intern());
    XfrManager.getInstance().getCurrentInfo().sync();
  }
}
