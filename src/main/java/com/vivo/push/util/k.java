/*
 * Background task that posts one notification. doInBackground fetches the icon and big picture
 * from the URLs passed to execute, in that order, when network use is allowed. onPostExecute then
 * builds the notification, creating the channel on Android 8 and later. It posts the notification
 * through NotifyAdapterUtil under the message id and tells the listener whether posting worked.
 */
package com.vivo.push.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.vivo.push.d.r;
import com.vivo.push.model.InsideNotificationItem;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载通知的图标和大图（允许联网时），然后展示通知并告知监听者
 */
public final class k extends AsyncTask<String, Void, List<Bitmap>> {
    private static final String TAG = "NotifyTask";

    private final Context context;
    private final InsideNotificationItem item;
    private final long msgId;
    private final boolean allowNet;
    /**
     * Gets exactly one call per run: onNotified after a successful post, or onNotifyFailed when
     * building or posting throws.
     */
    private final r.NotifyListener listener;

    public k(Context context, InsideNotificationItem item, long msgId, boolean allowNet, r.NotifyListener listener) {
        this.context = context;
        this.item = item;
        this.msgId = msgId;
        this.allowNet = allowNet;
        this.listener = listener;
    }

    /**
     * @param urls 图标地址、大图地址
     * @return 对应的图片，未下载的为 null
     */
    @Override
    protected final List<Bitmap> doInBackground(String... urls) {
        // There is one entry per URL in the same order, so index 0 stays the icon and index 1 the
        // picture even when one is missing.
        List<Bitmap> bitmaps = new ArrayList<>();
        for (String url : urls) {
            // An entry is null when network use is not allowed, the URL is empty, or the download
            // fails.
            bitmaps.add(this.allowNet && !TextUtils.isEmpty(url) ? download(url) : null);
        }
        return bitmaps;
    }

    private static Bitmap download(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each get up to 10 seconds, so one picture can hold the task
            // for about 20 seconds.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream returns null for data that is not an image, and that null goes into
                // the list like a failed download.
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // Any failure, including a malformed URL or an HTTP error status, is logged as a
            // warning and gives no picture instead of stopping the task.
            Logger2.warn(TAG, "image not loaded: " + url + " " + e);
            return null;
        }
    }

    @Override
    protected final void onPostExecute(List<Bitmap> bitmaps) {
        try {
            // the channel id is the one BaseNotifyCommand.checkNotificationStatus looks up
            String channelId = H1e40f260._se_v1("").intern();
            Notification.Builder builder;
            // From API 26 a notification needs a channel; creating one that already exists does
            // not reset the user's settings for it.
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationManager manager = (NotificationManager) this.context.getSystemService(
                        Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(new NotificationChannel(channelId, "Push",
                        NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(this.context, channelId);
            } else {
                builder = new Notification.Builder(this.context);
            }
            // The app's own icon is the small icon; an app without one gets the system default app
            // icon.
            int icon = this.context.getApplicationInfo().icon;
            builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_def_app_icon)
                    .setContentTitle(this.item.getTitle())
                    .setContentText(this.item.getContent())
                    .setAutoCancel(true);
            // The size checks cover a task started with fewer than two URLs.
            Bitmap iconBitmap = bitmaps.size() > 0 ? bitmaps.get(0) : null;
            Bitmap picture = bitmaps.size() > 1 ? bitmaps.get(1) : null;
            if (iconBitmap != null) {
                builder.setLargeIcon(iconBitmap);
            }
            if (picture != null) {
                builder.setStyle(new Notification.BigPictureStyle().bigPicture(picture));
            }
            NotifyAdapterUtil.notify(this.context, this.msgId, builder.build());
        } catch (Exception e) {
            Logger2.error(TAG, "notification not posted", e);
            this.listener.onNotifyFailed();
            return;
        }
        this.listener.onNotified();
    }
}
