/*
 * Handles a click on a push notification. The command's item is turned into a
 * UPSNotificationMessage, and nothing further happens unless the command token equals this app's
 * package name. When it does, the app's notification is cancelled, a statistics MapCommand (1030)
 * is sent, and the skip type picks the action: 1 brings up the app, 2 opens a prefixed URI, 3 does
 * nothing extra, and 4 starts an intent URI held to this package. Each finished branch hands the
 * message to ClickCallbackTask through TaskDispatcher. putParamExtras copies the message
 * parameters into launch intents and is also reached from LaunchAppRunnable through addParams.
 */
package com.vivo.push.command;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.vivo.push.PushCommand;
import com.vivo.push.PushManager2;
import com.vivo.push.TaskDispatcher;
import com.vivo.push.message.MapCommand;
import com.vivo.push.message.NotificationCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.util.AppInfoUtils;
import com.vivo.push.util.Logger2;
import com.vivo.push.util.NotificationConverter;
import com.vivo.push.util.NotifyAdapterUtil;

import java.util.HashMap;
import java.util.Map;

/**
 用来实现客户端通知栏点击跳转过程
 */
final class NotifyClickCommand extends BaseNotifyCommand {

    /**
     * 构造接口<br/>
     */
    public NotifyClickCommand(PushCommand pushCommand) {
        super(pushCommand);
    }

    // 供同包的任务类访问 context
    public static Context getContext(NotifyClickCommand command) {
        // The context field is inherited and is not declared in this class.
        return command.context;
    }

    // 供同包的任务类向 Intent 添加参数
    public static Intent addParams(Intent intent, Map map) {
        return putParamExtras(intent, map);
    }

    private void notifyCallback(UPSNotificationMessage message) {
        // The click is passed on only here. Branches that return early, and the default case,
        // never reach this point, so their clicks are not reported onward.
        TaskDispatcher.dispatch(new ClickCallbackTask(this, message));
    }

    /**
     * 客户端通知栏点击跳转过程
     */
    @Override
    public final void execute(PushCommand pushCommand) {

        // Any PushCommand that is not a NotificationCommand throws ClassCastException here.
        NotificationCommand notifyClickCommand = (NotificationCommand) pushCommand;
        InsideNotificationItem notificationItem = notifyClickCommand.getItem();
        String tag = H1e40f260._se_v1("").intern();

        // A null item returns before any notification is cancelled or any statistics are sent.
        if (notificationItem == null) {
            Logger2.debug(tag, H1e40f260._se_v1("").intern());
            return;
        }
        UPSNotificationMessage message = NotificationConverter.toUpsMessage(notificationItem);

        // The token must equal this app's package name. On a mismatch every step below is skipped,
        // and only the log after the switch runs.
        String targetPackage = notifyClickCommand.getToken();
        boolean isOwnPackage = this.context.getPackageName().equals(targetPackage);
        if (isOwnPackage) {
            NotifyAdapterUtil.cancelNotify(this.context);
        }

        {
            if (isOwnPackage) {
                // 发送统计消息
                MapCommand statisticsCommand = new MapCommand(1030L);
                // Four entries at most: a fixed pair, the message id, the package name, and the
                // app name only when it is not empty.
                HashMap<String, String> param = new HashMap<>();
                param.put(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
                param.put(H1e40f260._se_v1("").intern(), String.valueOf(notifyClickCommand.getMsgId()));
                param.put(H1e40f260._se_v1("").intern(), this.context.getPackageName());
                String appName = AppInfoUtils.getAppName(this.context, this.context.getPackageName());
                if (!TextUtils.isEmpty(appName)) {
                    param.put(H1e40f260._se_v1("").intern(), appName);
                }
                statisticsCommand.setParams(param);
                PushManager2.getInstance().sendCommand(statisticsCommand);

                // 处理点击跳转逻辑
                String clickJumpToString = H1e40f260._se_v1("").intern();
                Logger2.debug(tag, clickJumpToString + message.getSkipType() + H1e40f260._se_v1("").intern());

                // Types 1, 2 and 3 always call back; type 4 calls back unless a package or export
                // check returns first; any other value only logs.
                switch (message.getSkipType()) {
                    case 1:
                        // 启动应用
                        new Thread(new LaunchAppRunnable(this, this.context, message.getParams())).start();

                        // The launch runs on its own thread, so this callback is dispatched
                        // without waiting for the activity to start.
                        notifyCallback(message);
                        break;
                    case 2:
                        String skipContent = message.getSkipContent();
                        String prefix = H1e40f260._se_v1("").intern();

                        // Content must start with one of the two resolved prefixes. Anything else
                        // is only logged, but the callback below still runs.
                        boolean prefixMatched = skipContent.startsWith(prefix) || skipContent.startsWith(
                                H1e40f260._se_v1("").intern());
                        if (prefixMatched) {
                            Uri uri = Uri.parse(skipContent);
                            Intent vintent = new Intent(H1e40f260._se_v1("").intern(), uri);
                            // NEW_TASK is set because the context here may not be an Activity.
                            vintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            putParamExtras(vintent, message.getParams());
                            try {
                                this.context.startActivity(vintent);
                            } catch (Exception e) {
                                // If no activity can handle the URI, startActivity throws; the
                                // error is logged with the URI and the callback still follows.
                                Logger2.error(tag, H1e40f260._se_v1("").intern().concat(String
                                        .valueOf(uri)));
                            }
                        } else {
                            Logger2.error(tag, H1e40f260._se_v1("").intern());
                        }

                        notifyCallback(message);
                        break;
                    case 3:
                        notifyCallback(message);
                        break;
                    case 4:
                        // 打开应用内指定页面
                        try {
                            String vintentStr = message.getSkipContent();
                            // A malformed URI throws here; the outer catch logs it and then the
                            // callback still runs.
                            Intent vintent = Intent.parseUri(vintentStr, Intent.URI_INTENT_SCHEME);

                            String appPackage = vintent.getPackage();
                            // An empty package passes; a package that names another app returns at
                            // once, with no callback.
                            if (!TextUtils.isEmpty(appPackage)
                                    && !this.context.getPackageName().equals(appPackage)) {

                                String pkgNotTrue = H1e40f260._se_v1("").intern();
                                Logger2.error(tag, pkgNotTrue + this.context.getPackageName()
                                        + H1e40f260._se_v1("").intern()
                                        + vintent.getPackage());
                                return;
                            }

                            String componentPackage = null;
                            if (vintent.getComponent() != null) {
                                componentPackage = vintent.getComponent().getPackageName();
                            }
                            // The component gets the same check, so a component in another package
                            // is rejected even when no package is set.
                            if (!TextUtils.isEmpty(componentPackage)
                                    && !this.context.getPackageName().equals(componentPackage)) {

                                String pkgNotTrue = H1e40f260._se_v1("").intern();
                                Logger2.error(tag, pkgNotTrue + this.context.getPackageName()
                                        + H1e40f260._se_v1("").intern()
                                        + componentPackage);
                                return;
                            }

                            // Clearing the selector and setting the package means the intent can
                            // resolve only to activities of this app.
                            vintent.setSelector(null);
                            vintent.setPackage(this.context.getPackageName());
                            // addFlags keeps any flags from the parsed URI and adds NEW_TASK and
                            // CLEAR_TOP.
                            vintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            // 增加参数
                            putParamExtras(vintent, message.getParams());

                            // 增加是否可用的判断
                            ActivityInfo ai = vintent.resolveActivityInfo(this.context.getPackageManager(),
                                    PackageManager.MATCH_DEFAULT_ONLY);
                            // A resolved but non-exported activity is refused with no callback. If
                            // nothing resolves, ai is null and startActivity throws into the catch
                            // below.
                            if (ai != null && !ai.exported) {
                                Logger2.error(tag, H1e40f260._se_v1("").intern() + ai.toString());
                                return;
                            }
                            this.context.startActivity(vintent);
                        } catch (Exception e) {
                            String debugStr = H1e40f260._se_v1("").intern().concat(String.valueOf(
                                    message.getSkipContent()));
                            Logger2.error(tag, debugStr, e);
                        }
                        notifyCallback(message);
                        break;
                    default:
                        // Unknown skip types are logged with their value and get no callback.
                        Logger2.error(tag, H1e40f260._se_v1("").intern()
                                .concat(String.valueOf(message.getSkipType())));
                        break;
                }
            }
        }

        // This is the only work done when the token differs from the package name.
        if (!isOwnPackage) {
            // 包名不一致
            Logger2.error(tag, H1e40f260._se_v1("").intern() + message + H1e40f260._se_v1("").intern() + isOwnPackage);
        }
    }

    /**
     * Returns the same intent it was given. Null params leave it unchanged, entries with a null
     * key are skipped, and null values are still put.
     */
    private static Intent putParamExtras(Intent intent, Map<String, String> params) {
        if (params != null && params.entrySet() != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry != null && entry.getKey() != null) {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }
        }
        return intent;
    }
}
