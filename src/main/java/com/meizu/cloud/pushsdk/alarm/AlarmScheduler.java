/*
 * Runs a task once after a delay, using an exact wall-clock alarm whose broadcast is caught by a
 * receiver registered at runtime. start registers the inner receiver, creates a one-shot broadcast
 * PendingIntent and sets the alarm. When the broadcast arrives, the receiver unregisters itself
 * and runs the task. The shared ready flag is false while an alarm is armed, so start refuses a
 * second arming and stop cancels only an armed alarm.
 */
package com.meizu.cloud.pushsdk.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import apkmanager.stringen.v1.H1e40f260;

import com.meizu.cloud.pushinternal.DebugLogger;

public class AlarmScheduler {

	private AlarmReceiver receiver;
	private Context context;
	private Runnable task;
	private AlarmManager alarmManager;
	private String triggerTime;
	private PendingIntent pendingIntent;
	private long delayMillis;
	private int alarmType;
	/**
	 * Set true only by the constructor and on delivery in onReceive; stop leaves it unchanged.
	 */
	private boolean ready;


	public AlarmScheduler(final Context context, final Runnable task, final long delayMillis) {
		this(context, task, delayMillis, true);
	}

	public AlarmScheduler(final Context context, final Runnable task, final long delayMillis, final boolean wakeup) {
		this.context = context.getApplicationContext();
		this.task = task;
		this.delayMillis = delayMillis;
		// RTC_WAKEUP wakes the device at the trigger time, while RTC waits until the device is
		// next awake.
		this.alarmType = wakeup ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC;
		this.alarmManager = (AlarmManager) this.context.getSystemService(H1e40f260._se_v1("").intern());
		ready = true;
	}

	public boolean start() {
		if (!ready) {
			DebugLogger.e(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
			return false;
		}
		this.ready = false;
		receiver = new AlarmReceiver();
		context.registerReceiver(receiver, new IntentFilter(H1e40f260._se_v1("").intern()));
		triggerTime = String.valueOf(System.currentTimeMillis());
		Intent intent = new Intent(H1e40f260._se_v1("").intern());
		pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
		// The alarm fires at the current time plus delayMillis, for example five seconds after
		// start for 5000, and fires even while the device is idle.
		alarmManager.setExactAndAllowWhileIdle(alarmType, System.currentTimeMillis() + delayMillis, pendingIntent);
		DebugLogger.i(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern() + triggerTime);
		return true;
	}

	public void stop() {
		// Only an alarm armed by start is cancelled, but unregistering still runs in every case.
		if(alarmManager != null && pendingIntent != null && !ready) {
			DebugLogger.i(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern() + triggerTime);
			alarmManager.cancel(pendingIntent);
		}
		unregisterReceiver();
	}

	private void unregisterReceiver() {
		try {
			if (receiver != null) {
				context.unregisterReceiver(receiver);
				receiver = null;
			}
		} catch (Exception e) {
			DebugLogger.e(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern() + e.getMessage());
		}
	}

	public class AlarmReceiver extends BroadcastReceiver {

		private AlarmReceiver() {}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null || !intent.getAction().equals(H1e40f260._se_v1("").intern())) {
				return;
			}
			DebugLogger.i(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern() + triggerTime);
			// Clearing ready before running the task lets the task call start again.
			ready = true;
			unregisterReceiver();
			task.run();
		}
	}

}
