/*
 * Holds a server hostname and port with the result of the latest successful check: the connected
 * IP, the latency in milliseconds and when it was measured. A result is fresh while the IP is set,
 * it is no older than XfrConfig.resultTimeout and no failure has been recorded since. resolve
 * hands out the IP while it is fresh and falls back to the hostname otherwise. failCount and
 * retryCount record failed uses of each, and update clears both. The public mutators synchronize
 * on the instance; toJson does not.
 */
package com.igexin.push.connect;

import apkmanager.stringen.v1.H1e40f260;

import com.igexin.b.a.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServerAddress {

  private static final String EMPTY = "";

  public String ip;
  private int failCount;
  private int retryCount;
  private final int version;
  private String hostname;
  /**
   * 2147483647 means not yet measured, and toJson omits the latency while it holds that value; a
   * timestamp of -1 plays the same role.
   */
  public long latency = 2147483647L;
  public int port;
  public long timestamp = -1L;
  public boolean valid = true;

  public ServerAddress() {
    this.version = 1;
  }

  public ServerAddress(String hostname, int port) {
    this.version = 1;
    this.hostname = hostname;
    this.port = port;
  }

  private void setPort(int port) {
    this.port = port;
  }

  private void setLatency(long latency) {
    this.latency = latency;
  }

  private void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  private void setIp(String ip) {
    this.ip = ip;
  }

  private void setValid(boolean valid) {
    this.valid = valid;
  }

  private int getPort() {
    return this.port;
  }

  private void invalidate() {
    this.ip = null;
    this.failCount = 0;
    this.valid = true;
  }

  private String getIp() {
    return this.ip;
  }

  public final synchronized String getHostname() {
    return this.hostname;
  }

  public final synchronized void setHostname(String hostname) {
    this.hostname = hostname;
  }

  /**
   * For example, with a timeout of 60000 and a measurement at t=1000, the result is still fresh at
   * t=61000 but not at t=61001.
   */
  private boolean isFresh() {
    return (this.ip != null)
        && (System.currentTimeMillis() - this.timestamp <= XfrConfig.resultTimeout)
        && (this.failCount <= 0);
  }

  /**
   * With trackFailure set, a fresh IP gets failCount incremented, which makes it stale so the next
   * call falls back to the hostname; a hostname return increments retryCount instead.
   */
  public final synchronized String resolve(boolean trackFailure) {
    if (isFresh()) {
      if (trackFailure) {
        this.failCount += 1;
      }
      this.valid = false;
      return this.ip;
    }
    // A stale result is dropped, so callers get the hostname until a new check succeeds.
    this.ip = null;
    this.failCount = 0;
    this.valid = true;
    LogUtil.log(H1e40f260._se_v1("").intern() + this.hostname);
    if (trackFailure) {
      this.retryCount += 1;
    }
    return this.hostname;
  }

  public final synchronized long getLatency() {
    return this.latency;
  }

  public final synchronized void update(String ip, long latency, long timestamp) {
    this.ip = ip;
    this.latency = latency;
    this.timestamp = timestamp;
    this.failCount = 0;
    this.retryCount = 0;
    this.valid = false;
  }

  /**
   * Returns true when fresh or when no hostname use has failed; after a failure it returns false
   * once and clears retryCount, so the next call returns true again.
   */
  public final synchronized boolean isAvailable() {
    if (isFresh()) {
      return true;
    }
    if (this.retryCount <= 0) {
      return true;
    }
    this.retryCount = 0;
    return false;
  }

  /**
   * Unlike update, this leaves retryCount alone, so failed hostname uses still count after a
   * failed check.
   */
  public final synchronized void reset() {
    this.ip = null;
    this.latency = 2147483647L;
    this.timestamp = -1L;
    this.valid = true;
    this.failCount = 0;
  }

  public final synchronized void clearCounters() {
    this.failCount = 0;
    this.retryCount = 0;
  }

  /**
   * Returns null until an IP is known; latency and timestamp are written only once they have been
   * measured.
   */
  public final JSONObject toJson() {
    if ((this.hostname == null) || (this.ip == null)) {
      return null;
    }
    try {
      JSONObject object = new JSONObject();
      object.put(H1e40f260._se_v1("").intern(), this.hostname);
      object.put(H1e40f260._se_v1("").intern(), this.ip);
      if (this.latency != 2147483647L) {
        object.put(H1e40f260._se_v1("").intern(), this.latency);
      }
      object.put(H1e40f260._se_v1("").intern(), this.port);
      if (this.timestamp != -1L) {
        object.put(H1e40f260._se_v1("").intern(), this.timestamp);
      }
      object.put(H1e40f260._se_v1("").intern(), this.valid);
      object.put(H1e40f260._se_v1("").intern(), 1);
      return object;
    } catch (JSONException e) {
      return null;
    }
  }
}
