/*
 * Measures whether one server address is reachable by opening a TCP connection to it on a pool
 * thread, then reports the outcome to the owning HostChecker's listener. On success the address
 * takes the connected IP and port, the connect time as latency and the finish time. On failure the
 * address is reset before the listener hears of it. Listener reads and calls hold the XfrNetInfo
 * class lock, the same lock setListener takes, so a listener cleared by stop is not called
 * afterwards.
 */
package com.igexin.push.connect;

import apkmanager.stringen.v1.H1e40f260;

import com.igexin.b.a.log.LogUtil;
import com.igexin.base.kit.net.AddressParser;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Callable;

final class HostCheckTask implements Callable {

  public final HostChecker hostChecker;

  public HostCheckTask(HostChecker hostChecker) {
    this.hostChecker = hostChecker;
  }

  /**
   * Returns the shared address object in every case, unchanged if the thread was already
   * interrupted.
   */
  private ServerAddress runCheck() {
    Thread.currentThread().hashCode();
    HostChecker.executor.getActiveCount();

    if (!Thread.currentThread().isInterrupted()) {
      Socket socket = null;
      try {
        if (Thread.currentThread().isInterrupted()) {
          Thread.currentThread().getName();
          return null;
        }
        // waits until a concurrent listener change has finished
        synchronized (XfrNetInfo.class) {
        }
        long start = System.currentTimeMillis();
        // Connects to the second element returned by AddressParser.parse, on the configured port,
        // with a 2500 ms connect timeout.
        String[] addr = AddressParser.parse(hostChecker.address.getHostname());
        socket = new Socket();
        socket.connect(new InetSocketAddress(addr[1], hostChecker.address.port), 2500);
        long end = System.currentTimeMillis();
        // Latency covers only the parse and connect steps; for example, a start of 1000 and an end
        // of 1180 store 180 ms, with 1180 as the timestamp.
        hostChecker.address.update(H1e40f260._se_v1("").intern()
                + socket.getInetAddress().getHostAddress()
                + H1e40f260._se_v1("").intern() + hostChecker.address.port,
            end - start, end);
        hostChecker.getDescription();
        LogUtil.log(H1e40f260._se_v1("").intern() + hostChecker.getDescription()
            + H1e40f260._se_v1("").intern() + hostChecker.address.getLatency());
        synchronized (XfrNetInfo.class) {
          // A check cancelled through future.cancel(true) sets the interrupt flag and so skips the
          // success callback; the failure branch below has no such check and still reports FAILURE
          // while a listener is set.
          if (hostChecker.listener != null && !Thread.currentThread().isInterrupted()) {
            XfrNetInfo listener = hostChecker.listener;
            listener.onResult(XfrConfig.Status.SUCCESS, hostChecker.address);
          }
        }
      } catch (Exception ex) {
        hostChecker.getDescription();
        LogUtil.log(H1e40f260._se_v1("").intern() + hostChecker.getDescription()
            + H1e40f260._se_v1("").intern() + ex.toString());
        synchronized (XfrNetInfo.class) {
          if (hostChecker.listener != null) {
            hostChecker.address.reset();
            XfrNetInfo listener = hostChecker.listener;
            listener.onResult(XfrConfig.Status.FAILURE, hostChecker.address);
          }
        }
      } finally {
        // Runs on every path, so the probe socket never outlives the check; errors from close are
        // ignored.
        if (socket != null && !socket.isClosed()) {
          try {
            socket.close();
          } catch (Exception ignored) {
          }
        }
        Thread.currentThread().hashCode();
        HostChecker.executor.getActiveCount();
      }
    }
    return hostChecker.address;
  }

  @Override
  public final Object call() {
    return runCheck();
  }
}
