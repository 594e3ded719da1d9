/*
 * Holds one server address together with the background check running against it and the listener
 * to notify. Checks run as HostCheckTask on a static pool that all checkers share. The pool is
 * created lazily with no core threads, at most 12 threads, a 60-second idle timeout and a
 * SynchronousQueue, so a submission while 12 threads are busy is rejected by the pool's default
 * policy. The listener is guarded by the XfrNetInfo class lock, which the task also holds while
 * notifying; stop clears the listener first, then cancels the pending future.
 */
package com.igexin.push.connect;

import apkmanager.stringen.v1.H1e40f260;

import com.igexin.b.a.log.LogUtil;
import com.igexin.push.config.SDKUrlConfig;

import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class HostChecker {

  private static final String EMPTY = "";
  private static final long KEEP_ALIVE_SECONDS = 60L;

  public ServerAddress address;
  public Future<ServerAddress> future;
  public XfrNetInfo listener;
  public static ThreadPoolExecutor executor;
  public boolean connected;

  private void setAddress(ServerAddress address) {
    this.address = address;
  }

  private void setConnected(boolean connected) {
    this.connected = connected;
  }

  private static boolean isConnected(HostChecker checker) {
    return checker.connected;
  }

  private static XfrNetInfo getListener(HostChecker checker) {
    return checker.listener;
  }

  private static ServerAddress getAddressOf(HostChecker checker) {
    return checker.address;
  }

  private static String describeOf(HostChecker checker) {
    return checker.getDescription();
  }

  /**
   * Shuts down the shared pool only when exactly one xfr address is configured; shutdownNow
   * interrupts running checks, and nulling the field lets the next submission build a new pool.
   */
  private static void shutdownIdleExecutor() {
    if (SDKUrlConfig.getXfrAddress().length == 1 && executor != null) {
      try {
        executor.shutdownNow();
        executor = null;
      } catch (Throwable ignored) {
      }
    }
  }

  private ServerAddress getAddress() {
    return this.address;
  }

  public final void logStatus() {
    getDescription();
    LogUtil.log(H1e40f260._se_v1("").intern() + getDescription()
        + H1e40f260._se_v1("").intern());
    // Logging the status also cancels any check still in flight.
    cancelTask();
  }

  public final String getDescription() {
    // The IP stays null until a check succeeds, and Java string concatenation then prints it as
    // "null".
    return address.getHostname() + H1e40f260._se_v1("").intern() + address.ip;
  }

  public final void setListener(XfrNetInfo listener) {
    synchronized (XfrNetInfo.class) {
      this.listener = listener;
    }
  }

  public final void stop() {
    setListener(null);
    cancelTask();
  }

  private void startChecking() {
    // A task is submitted only while a listener is set, checked under the same lock setListener
    // uses, so a stopped checker starts no new work.
    synchronized (XfrNetInfo.class) {
      if (this.listener != null) {
        if (executor == null) {
          executor = new ThreadPoolExecutor(0, 12, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
              new SynchronousQueue());
        }
        this.future = executor.submit(new HostCheckTask(this));
      }
    }
  }

  /**
   * Unlike startChecking, this submits whether or not a listener is set, and it takes no lock.
   */
  private void startTask() {
    if (executor == null) {
      executor = new ThreadPoolExecutor(0, 12, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
          new SynchronousQueue());
    }
    this.future = executor.submit(new HostCheckTask(this));
  }

  private void cancelTask() {
    try {
      // Only a live future is cancelled; cancel(true) interrupts the worker, which HostCheckTask
      // reads to skip its success callback, and the reference is cleared only when cancelled here.
      if (this.future != null && !this.future.isCancelled() && !this.future.isDone()) {
        this.future.cancel(true);
        this.future = null;
      }
    } catch (Exception ignored) {
    }
  }

  private static ThreadPoolExecutor getExecutor() {
    return executor;
  }
}
