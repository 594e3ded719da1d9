/*
 * Queues service intents and starts them once a broadcast with a given action arrives. The
 * constructor registers the receiver on the application context. addPendingIntent keeps at most
 * one queued intent per upload-data package. On the broadcast, startPendingIntents drains the
 * queue in order: it mutes sound, lights and vibration on every intent but the last, and hands
 * each one to the shared executor, which sleeps for one second before starting it.
 */
package com.meizu.cloud.pushsdk.handler.a.report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.common.base.executor.ExecutorProvider;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSettingEx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PendingIntentManager {

    private Context context;
    private List<Intent> pendingIntents;
    private BroadcastReceiver receiver;

    public PendingIntentManager(Context context) {
        this.context = context.getApplicationContext();
        this.registerStartReceiver();
    }

    /**
     * Static accessor for the stored application context.
     */
    public static Context a(PendingIntentManager pendingIntentManager) {
        return pendingIntentManager.context;
    }

    private void startPendingIntents() {
        // There is nothing to start if no intent was ever added or an earlier broadcast already
        // drained the queue.
        if (this.pendingIntents == null || this.pendingIntents.size() == 0)
            return;
        // The size is captured before any removal, so the index is compared with the original
        // length; with three intents, indexes 0 and 1 are muted and index 2 keeps its alerts.
        int size = this.pendingIntents.size();
        int index = 0;
        Iterator<Intent> iterator = this.pendingIntents.iterator();
        while (iterator.hasNext()) {
            Intent i = iterator.next();
            // only the last alert should be audible
            if (index != size - 1) {
                this.muteAlerts(i);
            }
            startServiceDelayed(i);
            // Each intent is removed as it is handed over, so the queue ends empty and a later
            // broadcast does not start the same intents again.
            iterator.remove();
            index++;
        }
    }

    private void startServiceDelayed(final Intent intent) {
        ExecutorProvider.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String TAG = H1e40f260._se_v1("").intern();
                try {
                    // The sleep runs on a pool thread, not on the receiver's thread. With two pool
                    // threads, three queued intents start after about one, one and two seconds.
                    Thread.sleep(1000);
                    DebugLogger.d(TAG, H1e40f260._se_v1("").intern() + intent);
                    // This is the manager's application context, not the receiver's. A failed
                    // start or an interrupted sleep is logged and not rethrown.
                    context.startService(intent);
                } catch (Exception e) {
                    DebugLogger.e(TAG, H1e40f260._se_v1("").intern() + e.getMessage());
                }
            }
        });
    }

    private void registerStartReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(H1e40f260._se_v1("").intern());

        // Only the constructor calls this method, so exactly one receiver is created per manager.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // The action is compared case-insensitively, and a broadcast with a null
                    // action fails the check and is ignored.
                    if (!H1e40f260._se_v1("").intern().equalsIgnoreCase(action))
                        return;
                    PendingIntentManager.b(PendingIntentManager.this);
                }
            };
        }
        context.registerReceiver(receiver, intentFilter);
    }

    /**
     * Edits the notify settings of the message read from the intent's extra, and does nothing when
     * the extra or either settings object is missing.
     */
    private void muteAlerts(Intent intent) {
        MessageV3 messageV3 = intent.getParcelableExtra(H1e40f260._se_v1("").intern());
        if (messageV3 == null) return;
        AdvanceSetting advanceSetting = messageV3.getAdvanceSetting();
        AdvanceSettingEx advanceSettingEx = messageV3.getAdvanceSettingEx();
        if (advanceSetting == null || advanceSettingEx == null) return;
        advanceSettingEx.setSoundTitle(null);
        advanceSetting.getNotifyType().setSound(false);
        advanceSetting.getNotifyType().setLights(false);
        advanceSetting.getNotifyType().setVibrate(false);
    }


    /**
     * Static entry the receiver uses to drain and start the queued intents.
     */
    public static void b(PendingIntentManager pendingIntentManager) {
        pendingIntentManager.startPendingIntents();
    }

    public void addPendingIntent(Intent intent, String appPackage) {
        // A null intent or an empty package name is ignored and leaves the queue unchanged.
        if (intent == null || TextUtils.isEmpty(appPackage))
            return;
        // keep only the newest intent for each package
        if (this.pendingIntents != null) {
            for(Intent i: this.pendingIntents) {
                // Queued intents with no message extra or no upload package are never replaced;
                // package names are matched case-insensitively.
                MessageV3 messageV3 = i.getParcelableExtra(H1e40f260._se_v1("").intern());
                if (messageV3 == null)
                    continue;
                if (messageV3.getUploadDataPackageName() == null)
                    continue;
                if (appPackage.equalsIgnoreCase(messageV3.getUploadDataPackageName())) {
                    // The break right after the removal keeps the loop from advancing its iterator
                    // over the changed list, and only the first match is removed.
                    this.pendingIntents.remove(i);
                    break;
                }
            }
        } else {
            this.pendingIntents = new ArrayList<>();
        }
        // The new intent is appended, so a replaced package moves to the back of the queue: [A1,
        // B1] plus A2 gives [B1, A2].
        this.pendingIntents.add(intent);
        DebugLogger.d(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern() + this.pendingIntents);
    }
}
