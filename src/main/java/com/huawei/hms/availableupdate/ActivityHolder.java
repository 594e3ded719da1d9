/*
 * Holds a single Activity for the whole process through the shared INSTANCE, kept behind a
 * WeakReference so the holder alone does not keep it alive. register claims the slot only while it
 * is empty or the held activity has been collected. unregister frees the slot only for the
 * activity currently held.
 */
package com.huawei.hms.availableupdate;

import android.app.Activity;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.hms.support.log.HMSLog;

import java.lang.ref.WeakReference;

public class ActivityHolder {
    public static final ActivityHolder INSTANCE = new ActivityHolder();

    public WeakReference<Activity> activityRef;

    public final Activity getActivity() {
        if (activityRef == null) {
            return null;
        }
        return this.activityRef.get();
    }

    public boolean register(Activity activity) {
        String tag = H1e40f260._se_v1("").intern();
        HMSLog.i(tag, H1e40f260._se_v1("").intern());
        // The first registration wins: while an earlier activity is still reachable, the newcomer
        // is finished and false is returned.
        if (getActivity() != null) {
            activity.finish();
            HMSLog.i(tag, H1e40f260._se_v1("").intern());
            return false;
        }
        this.activityRef = new WeakReference<>(activity);
        return true;
    }

    public void unregister(Activity activity) {
        String tag = H1e40f260._se_v1("").intern();
        HMSLog.i(tag, H1e40f260._se_v1("").intern());
        // Null or a different activity leaves the slot unchanged, so a stale activity cannot clear
        // a newer one's registration.
        if (activity == null || !activity.equals(getActivity())) {
            return;
        }
        HMSLog.i(tag, H1e40f260._se_v1("").intern());
        this.activityRef = null;
    }
}
