/*
 * Schedules an immediate job for the component named by an Intent on API 26 and later, and returns
 * whether the request reached the system job scheduler. A process-wide singleton maps each
 * component class name to a job id under its own lock, so repeat requests for one component reuse
 * its id and different components get distinct ids. The scheduler service, a wrapper object built
 * around the intent and the scheduling method are all looked up by strings and called through
 * reflection.
 */
package com.igexin.base.job;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import apkmanager.stringen.v1.H1e40f260;

import com.igexin.base.util.RandomUtil;

import java.util.HashMap;
import java.util.Map;

public final class JobDispatcher {

  private static JobDispatcher instance;
  /**
   * Maps a component class name to its job id; entries are never removed, so an id stays fixed for
   * the life of the process.
   */
  private final Map<String, Integer> jobIds = new HashMap();
  private final Object lock = new Object();

  private JobDispatcher() {
  }

  public static synchronized JobDispatcher getInstance() {
    if (instance == null) {
      instance = new JobDispatcher();
    }
    return instance;
  }

  public final boolean schedule(Context context, Intent intent) {
    if (Build.VERSION.SDK_INT < 26) {
      return false;
    }
    if (context == null) {
      return false;
    }
    if (intent == null || intent.getComponent() == null) {
      return false;
    }

    String key = intent.getComponent().getClassName();
    int id;
    synchronized (lock) {
      if (jobIds.containsKey(key)) {
        id = jobIds.get(key);
      } else {
        // Draws random ids until one turns up that no other component holds, which keeps ids
        // unique across components.
        do {
          id = RandomUtil.getRandomInt(9);
        } while (jobIds.values().contains(id));
        jobIds.put(key, id);
      }
    }

    try {
      JobScheduler scheduler = (JobScheduler) context.getSystemService(
          H1e40f260._se_v1("").intern());
      JobInfo jobInfo = new JobInfo.Builder(id, intent.getComponent())
          .setOverrideDeadline(0)
          .build();
      Class<?> wrapperClass = Class.forName(H1e40f260._se_v1("").intern());
      Object wrapper = wrapperClass.getConstructor(Intent.class).newInstance(intent);

      JobScheduler.class
          .getDeclaredMethod(H1e40f260._se_v1("").intern(),
              JobInfo.class, wrapperClass)
          .invoke(scheduler, jobInfo, wrapper);
      return true;
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return false;
  }
}
