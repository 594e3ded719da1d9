/*
 * Coordinates the xfr address checks across two handlers, one for socket mode and one for poll
 * mode, and picks between them by ConnectivityUtils.isSocketMode. start submits the KeepAliveTask
 * only when SDKUrlConfig reports multiple xfr addresses, and refresh, which that task calls, has
 * the active handler check and reload. resetConnections tears everything down when multiple
 * addresses are not configured, and otherwise reloads defaults and restarts the active handler's
 * entries. getActiveHandler keeps the last mode seen in a static field, so a mode switch resets
 * the other mode's entries once.
 */
package com.igexin.push.connect;

import apkmanager.stringen.v1.H1e40f260;

import com.igexin.b.a.log.LogUtil;
import com.igexin.base.core.task.TaskExecutor;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.util.ConnectivityUtils;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public class XfrManager {

  private static XfrManager instance;
  private static final String tag = H1e40f260._se_v1("").intern() + XfrManager.class.getName();
  private static int currentState;

  private XfrManager() {
    // The initial state matches the current mode, so the first getActiveHandler call resets
    // nothing.
    currentState = ConnectivityUtils.isSocketMode() ? XfrConfig.Mode.SOCKET : XfrConfig.Mode.POLL;
  }

  public static synchronized XfrManager getInstance() {
    if (instance == null) {
      instance = new XfrManager();
    }
    return instance;
  }

  public static void start() {
    if (!SDKUrlConfig.hasMultipleXfr()) {
      LogUtil.log(tag + H1e40f260._se_v1("").intern());
      return;
    }
    TaskExecutor.getInstance().submit(KeepAliveTask.getInstance(), false, true);
  }

  public final void refresh() {
    if (!SDKUrlConfig.hasMultipleXfr()) {
      return;
    }
    try {
      getActiveHandler().checkAndReload();
    } catch (Throwable e) {
      LogUtil.log(tag + H1e40f260._se_v1("").intern() + e.toString());
    }
  }

  public final XfrResult getCurrentInfo() {
    return getActiveHandler().result;
  }

  public final void resetConnections() {
    boolean hasMultipleXfr = SDKUrlConfig.hasMultipleXfr();
    String message = H1e40f260._se_v1("").intern();
    if (!hasMultipleXfr) {
      if (SDKUrlConfig.getXfrAddress().length == 1) {
        // With a single address the shared check pool is shut down and dropped, as HostChecker
        // does.
        ThreadPoolExecutor executor = HostChecker.executor;
        if (executor != null) {
          try {
            executor.shutdownNow();
            HostChecker.executor = null;
          } catch (Throwable ignored) {
          }
        }
      }
      KeepAliveTask.getInstance().stopTask();
      try {
        // A failure anywhere in this sequence skips the remaining steps; by then the KeepAliveTask
        // is already stopped.
        PollHandler.getInstance().result.apply((List) null);
        SocketHandler.getInstance().result.apply((List) null);
        SocketHandler.getInstance().resetToDefault();
        PollHandler.getInstance().resetToDefault();
        SocketHandler.getInstance();
        XfrCache.clearStoredCache();
      } catch (Throwable e) {
        LogUtil.log(tag + message + e.toString());
      }
    } else {
      try {
        SocketHandler.getInstance();
        XfrCache.clearStoredCache();
        SocketHandler.getInstance().refreshDefaults();
        PollHandler.getInstance().refreshDefaults();
        // After the defaults are reloaded, only the handler for the current mode restarts its
        // entries, and getActiveHandler resets the other one if the mode changed.
        XfrCache handler = getActiveHandler();
        if (handler != null) {
          handler.startEntries();
        }
      } catch (Throwable e) {
        LogUtil.log(tag + message + e.toString());
      }
    }
  }

  public final synchronized XfrCache getActiveHandler() {
    XfrCache handler;
    if (ConnectivityUtils.isSocketMode()) {
      handler = SocketHandler.getInstance();
    } else {
      handler = PollHandler.getInstance();
    }

    // The handler's own type is compared with the last state; for example, with SOCKET stored and
    // poll mode now active, PollHandler reports POLL, so SocketHandler's entries are reset.
    int type = handler.getType();
    // the mode changed: reset the handler of the other mode
    if (type != currentState) {
      XfrCache other;
      if (type == XfrConfig.Mode.SOCKET) {
        other = PollHandler.getInstance();
        other.resetEntries();
      } else if (type == XfrConfig.Mode.POLL) {
        other = SocketHandler.getInstance();
        other.resetEntries();
      }
    }
    currentState = type;
    return handler;
  }
}
