/*
 * Runs the display step for one inside-notification item on the dispatcher thread, with r.execute
 * having already done the acceptance checks. The app callback is asked first whether it consumes
 * the message itself; if so, event 2120 is reported and nothing is shown. Otherwise a positive
 * code from checkNotificationStatus is reported as the event code and stops the flow. Only when
 * both pass is a com.vivo.push.util.k AsyncTask built, and a picture URL is chosen for it: the
 * pure picture, else the cover. On mobile data that URL is dropped when the item disallows big
 * pictures. The task gets a t listener that reports the outcome, and the handler's context is read
 * through r's static accessors.
 */
package com.vivo.push.d;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.vivo.push.message.InsideNotificationCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.AppInfoUtils;
import com.vivo.push.util.Logger2;
import com.vivo.push.util.NotificationConverter;
import com.vivo.push.util.NotifyStatistics;

import java.util.HashMap;
import java.util.List;

final class s implements Runnable {
    /**
     * The r handler that created this runnable; it supplies the callback, the notification-status
     * check and the context.
     */
    public final r handler;
    public final InsideNotificationItem item;
    /**
     * Kept only for its time value, which identifies this notification in every report.
     */
    public final InsideNotificationCommand notifyCommand;

    public s(r handler, InsideNotificationItem item, InsideNotificationCommand notifyCommand)
    {
        this.handler = handler;
        this.item = item;
        this.notifyCommand = notifyCommand;
    }

    @Override
    public final void run()
    {
        r owner = handler;
        // A true result means the app handled the message itself, so the rest of this method is
        // skipped.
        boolean onNotificationMessageArrived = owner.callback.onNotificationMessageArrived(r.a(owner), NotificationConverter.toUpsMessage(item));
        String extraKey = H1e40f260._se_v1("").intern();
        String idKey = H1e40f260._se_v1("").intern();
        String logPrefix = H1e40f260._se_v1("").intern();
        String tag = H1e40f260._se_v1("").intern();
        if(onNotificationMessageArrived)
        {
            Logger2.warn(tag, new StringBuilder(logPrefix).append(r.b(handler).getPackageName()).append(H1e40f260._se_v1("").intern()).toString());
            Logger2.logInfo(r.c(handler), H1e40f260._se_v1("").intern());
            HashMap hashmap = new HashMap();
            hashmap.put(idKey, String.valueOf(notifyCommand.getTime()));
            String extra = AppInfoUtils.getAppVersion(r.d(handler), r.e(handler).getPackageName());
            if(!TextUtils.isEmpty(extra))
                hashmap.put(extraKey, extra);
            NotifyStatistics.reportEvent(2120L, hashmap);
            return;
        }
        // Any code above zero is a reason not to show the notification, and it is reported as the
        // event code itself; zero or below lets display go ahead.
        int code = handler.checkNotificationStatus();
        if(code > 0)
        {
            Logger2.warn(tag, new StringBuilder(logPrefix).append(r.f(handler).getPackageName()).append(H1e40f260._se_v1("").intern()).append(code).toString());
            Context context = r.g(handler);
            String codeText = String.valueOf(code);
            Logger2.logInfo(context, H1e40f260._se_v1("").intern().concat(codeText));
            HashMap hashmap1 = new HashMap();
            hashmap1.put(idKey, String.valueOf(notifyCommand.getTime()));
            String extra1 = AppInfoUtils.getAppVersion(r.h(handler), r.i(handler).getPackageName());
            if(!TextUtils.isEmpty(extra1))
                hashmap1.put(extraKey, extra1);
            NotifyStatistics.reportEvent(code, hashmap1);
            return;
        }
        // Whether the task may use the network is decided by the app callback at this point. The t
        // listener, wrapping this runnable, receives the display result.
        AsyncTask<String, Void, List<Bitmap>> task = new com.vivo.push.util.k(r.j(handler), item, notifyCommand.getTime(), handler.callback.isAllowNet(r.k(handler)), new t(this));
        boolean showBigPicOnMobileNet = item.isShowBigPicOnMobileNet();
        String purePicUrl = item.getPurePicUrl();
        // An empty pure-picture URL falls back to the cover URL; if both are empty no picture URL
        // is passed.
        if(TextUtils.isEmpty(purePicUrl))
            purePicUrl = item.getCoverUrl();
        if(!TextUtils.isEmpty(purePicUrl))
        {
            String showText = String.valueOf(showBigPicOnMobileNet);
            Logger2.debug(tag, H1e40f260._se_v1("").intern().concat(showText));
            if(!showBigPicOnMobileNet)
            {
                Logger2.logWithContext(r.p(handler), H1e40f260._se_v1("").intern());
                NetworkInfo info = com.vivo.push.util.r.a(r.q(handler));
                // 0 = not connected, 1 = mobile, 2 = wifi, 3 = other
                int netType;
                // A missing network or one not in the CONNECTED state counts as 0, so pictures are
                // kept when offline.
                if(info == null || info.getState() != NetworkInfo.State.CONNECTED)
                {
                    netType = 0;
                } else
                {
                    int type = info.getType();
                    // Maps Android's ConnectivityManager types: TYPE_MOBILE 0 gives 1, TYPE_WIFI 1
                    // gives 2, and any other type, such as 9, gives 3.
                    netType = type == 1 ? 2 : type == 0 ? 1 : 3;
                }
                // on mobile data the big picture is dropped
                if(netType == 1)
                {
                    // The URLs are cleared on the item as well as locally, so the item holds no
                    // picture URL from here on.
                    purePicUrl = null;
                    item.clearCoverUrl();
                    item.clearPurePicUrl();
                }
            } else
            {
                Logger2.logWithContext(r.r(handler), H1e40f260._se_v1("").intern());
            }
        }
        // The task always receives two entries, icon first and picture second. The picture entry
        // may be null or empty.
        task.execute(new String[]{item.getIconUrl(), purePicUrl});
    }
}
