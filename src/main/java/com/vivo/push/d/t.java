/*
 * Receives the display outcome of one inside notification and turns it into statistics events. A
 * shown notification is reported as event 6 only when the service version is at least 1400 or
 * exactly 1340. Older service versions get a warning log instead. A failed display is always
 * reported as event 2122. Each report carries the command time and, when known, the app version.
 */
package com.vivo.push.d;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.vivo.push.PushManager2;
import com.vivo.push.util.AppInfoUtils;
import com.vivo.push.util.Logger2;
import com.vivo.push.util.NotifyStatistics;

import java.util.HashMap;

final class t implements r.NotifyListener {
    public final s runnable;

    public t(s runnable)
    {
        this.runnable = runnable;
    }

    @Override
    public final void onNotified()
    {
        long version = PushManager2.getInstance().getServiceVersion();
        // Example: version 1340 passes, 1399 is logged and skipped, and 1400 or higher passes.
        if(version < 1400L && version != 1340L)
        {
            String versionText = String.valueOf(version);
            String message = H1e40f260._se_v1("").intern().concat(versionText);
            Logger2.warn(H1e40f260._se_v1("").intern(), message);
            return;
        }
        HashMap hashmap = new HashMap();
        String key = H1e40f260._se_v1("").intern();
        String value = H1e40f260._se_v1("").intern();
        // The same value string is put under three different keys in this map.
        hashmap.put(key, value);
        String id = String.valueOf(runnable.notifyCommand.getTime());
        hashmap.put(H1e40f260._se_v1("").intern(), id);
        String extra = AppInfoUtils.getAppVersion(r.l(runnable.handler), r.m(runnable.handler).getPackageName());
        if(!TextUtils.isEmpty(extra))
            hashmap.put(H1e40f260._se_v1("").intern(), extra);
        hashmap.put(H1e40f260._se_v1("").intern(), value);
        hashmap.put(H1e40f260._se_v1("").intern(), value);
        NotifyStatistics.reportEvent(6L, hashmap);
    }

    @Override
    public final void onNotifyFailed()
    {
        HashMap hashmap = new HashMap();
        String id = String.valueOf(runnable.notifyCommand.getTime());
        // The failure report has no version gate, unlike onNotified, and holds only the time and
        // optional app version.
        hashmap.put(H1e40f260._se_v1("").intern(), id);
        String extra = AppInfoUtils.getAppVersion(r.n(runnable.handler), r.o(runnable.handler).getPackageName());
        if(!TextUtils.isEmpty(extra))
            hashmap.put(H1e40f260._se_v1("").intern(), extra);
        NotifyStatistics.reportEvent(2122L, hashmap);
    }
}
