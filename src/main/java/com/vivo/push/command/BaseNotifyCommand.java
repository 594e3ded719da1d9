/*
 * Base class for the notification commands: it holds the user callback, checks a signature over
 * message content, and reports whether notifications are blocked. verifySignature returns true at
 * once when PushManager2 has signature checking switched off. Otherwise it rejects a missing key,
 * content or signature, decodes the signature from Base64, and passes the check to the signer from
 * SignerProvider, built on the inherited context. checkNotificationStatus returns 0 when nothing
 * blocks delivery, 2104 when the app's notifications are off, and 2121 when the looked-up channel
 * has importance none.
 */
package com.vivo.push.command;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.H1e40f260;

import com.vivo.push.BaseCommandHandler;
import com.vivo.push.PushCommand;
import com.vivo.push.PushManager2;
import com.vivo.push.crypto.SignerProvider;
import com.vivo.push.sdk.PushMessageCallback;
import com.vivo.push.util.Logger2;

import java.security.PublicKey;

/**
 通知栏行为的基类<br/>
 */
public abstract class BaseNotifyCommand extends BaseCommandHandler {

    /**
     * Null until setCallback is called; subclasses read it directly because it is public and not
     * final.
     */
    public PushMessageCallback callback;

    /**
     * 构造接口<br/>
     */
    public BaseNotifyCommand(PushCommand command) {
        super(command);
    }

    /**
     * 设置用户回调的接口<br/>
     */
    public final void setCallback(PushMessageCallback callback) {
        this.callback = callback;
    }

    /**
     * 校验签名公钥<br/>
     * @param publicKey 公钥
     * @param signatureContent 数据
     * @param signatureValue 签名
     * @return 返回校验结果
     */
    public final boolean verifySignature(PublicKey publicKey, String signatureContent, String signatureValue) {
        // tag and message are the defaults; the branches below replace message before the shared
        // log-and-fail exit.
        String tag = H1e40f260._se_v1("").intern();
        String message = H1e40f260._se_v1("").intern();

        // 配置关闭的情况不校验
        if (!PushManager2.getInstance().isSignatureVerifyEnabled()) {
            Logger2.debug(tag, message);
            return true;
        }

        // Each of these three input checks only picks a log message and falls through to the final
        // return false.
        if (publicKey == null) {
            message = H1e40f260._se_v1("").intern();
        } else if (TextUtils.isEmpty(signatureContent)) {
            message = H1e40f260._se_v1("").intern();
        } else if (TextUtils.isEmpty(signatureValue)) {
            message = H1e40f260._se_v1("").intern();
        } else {
            try {
                // Logs the hash code of the content together with the raw signature value, not the
                // content itself.
                Logger2.debug(tag, String.valueOf(signatureContent.hashCode()) + H1e40f260._se_v1("").intern().concat(signatureValue));
                // The content is encoded with the charset named by the resolved string. The
                // signature is decoded with NO_WRAP, so a line break inside it makes the decode
                // fail. Bad Base64 or an unknown charset throws, and the catch below turns that
                // into false.
                boolean verifyResult = SignerProvider.getInstance(this.context).getSigner().verify(signatureContent.getBytes(H1e40f260._se_v1("").intern()), publicKey,
                        Base64.decode(signatureValue, Base64.NO_WRAP));

                if (verifyResult) {
                    Logger2.debug(tag, H1e40f260._se_v1("").intern());
                    return true;
                } else {
                    Logger2.debug(tag, H1e40f260._se_v1("").intern().concat(signatureContent));
                    // A failed check is logged a second time through the context-aware logger,
                    // with the full content.
                    Logger2.logWithContext(this.context, H1e40f260._se_v1("").intern().concat(signatureContent));
                    return false;
                }
            } catch (Exception e) {
                // Any exception from decoding, signer lookup or verification counts as a failed
                // check, never as a pass.
                e.printStackTrace();
                Logger2.debug(tag, H1e40f260._se_v1("").intern());
                return false;
            }
        }

        Logger2.debug(tag, message);
        return false;
    }

    /**
     * Returns 0 when nothing blocks, 2104 when notifications are off for the app, or 2121 when the
     * channel is muted. The app-level check is done first, so 2104 wins over 2121.
     */
    public final int checkNotificationStatus() {
        int notifyStatusResult = 0;
        int sdkVersion = Build.VERSION.SDK_INT;
        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(H1e40f260._se_v1("").intern());
        // A null manager skips the app-level check; the null check inside the else then skips the
        // channel check too, so the result stays 0.
        if (notificationManager != null && !notificationManager.areNotificationsEnabled()) {
            int NOTIFICATION_DISABLED = 2104;
            notifyStatusResult = NOTIFICATION_DISABLED;
        } else {
            // Notification channels exist only from API 26, so older devices can only report 0 or
            // 2104.
            if (sdkVersion >= 26) {
                if (notificationManager != null) {
                    try {
                        String channelId = H1e40f260._se_v1("").intern();
                        NotificationChannel channel = notificationManager.getNotificationChannel(
                                channelId);
                        if (channel != null) {
                            int CHANNEL_TYPE_DISABLED = 2121;
                            int importance = channel.getImportance();
                            // Only IMPORTANCE_NONE counts as disabled; a missing channel or any
                            // other importance leaves the result at 0.
                            if (importance == NotificationManager.IMPORTANCE_NONE) {
                                notifyStatusResult = CHANNEL_TYPE_DISABLED;
                            }
                        }
                    } catch (Exception ex) {
                        // A failed channel lookup is only logged and the result stays 0, so errors
                        // read as not blocked.
                        String logTag = H1e40f260._se_v1("").intern();
                        String logMessage = H1e40f260._se_v1("").intern();

                        Logger2.warn(logTag, logMessage);
                    }
                }
            }
        }
        return notifyStatusResult;
    }

}
