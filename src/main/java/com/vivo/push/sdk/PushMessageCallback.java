package com.vivo.push.sdk;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

import java.util.List;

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

    /**
     * 通知被点击
     */
    void onNotificationMessageClicked(Context context, UPSNotificationMessage message);

    /**
     * 标签操作结果：成功与失败的标签，以及请求 id
     */
    void onTagResult(Context context, int code, List<String> succeeded, List<String> failed, String requestId);

    /**
     * 别名操作结果：成功与失败的别名，以及请求 id
     */
    void onAliasResult(Context context, int code, List<String> succeeded, List<String> failed, String requestId);

    /**
     * 透传消息到达
     */
    void onTransmissionMessage(Context context, UnvarnishedMessage message);
}
