package com.vivo.push.sdk;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;

/**
 * 应用的推送回调
 */
public interface PushMessageCallback {
    /**
     * 通知到达；返回 true 时由应用自行处理，不展示通知
     */
    boolean onNotificationMessageArrived(Context context, UPSNotificationMessage message);

    /**
     * 是否允许联网下载通知图片
     */
    boolean isAllowNet(Context context);
}
