/*
 * Brings the app to the front after a notification click whose skip type is 1; NotifyClickCommand
 * runs it on a new thread. It scans up to 100 running tasks for the first one whose top activity
 * is in this package and restarts that activity with the message parameters as extras. If there is
 * no such task, or the scan throws, it starts the package's launch intent instead.
 */
package com.vivo.push.command;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.H1e40f260;

import com.vivo.push.util.Logger2;

import java.util.List;
import java.util.Map;

final class LaunchAppRunnable implements Runnable {
    public final Context context;
    /**
     * Raw Map; it is given to addParams, which reads it as String keys and values.
     */
    public final Map params;
    public final NotifyClickCommand skipCommand;

    public LaunchAppRunnable(NotifyClickCommand command, Context context, Map params) {
        this.skipCommand = command;
        this.context = context;
        this.params = params;
    }

    /**
     * 当一个对象实现Runnable接口时，它的线程调用run()方法
     */
    @Override
    public final void run() {

        String tag = H1e40f260._se_v1("").intern();
        String packageName = this.context.getPackageName();
        ActivityManager activityManager = null;

        activityManager = (ActivityManager) this.context.getSystemService(H1e40f260._se_v1("").intern());

        // 获取运行中的Task
        try {
            // A null activity manager or a task with a null top activity throws here; the catch
            // then falls back to the launch intent.
            List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(100);
            if (taskInfos != null) {
                for (ActivityManager.RunningTaskInfo info : taskInfos) {
                    ComponentName componentName = info.topActivity;
                    // The first matching task wins, and the return below skips the launch-intent
                    // fallback.
                    if (componentName.getPackageName().equals(packageName)) {
                        Logger2.debug(tag, H1e40f260._se_v1("").intern()
                                .concat(String.valueOf(
                                componentName
                                .getClassName())));
                        Intent intent = new Intent();
                        intent.setComponent(componentName);
                        // NEW_TASK lets a non-activity context start it; CLEAR_TOP removes
                        // activities stacked above it if it is already in a task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        NotifyClickCommand.addParams(intent, this.params);
                        this.context.startActivity(intent);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // After logging, the code carries on to the launch-intent path, so an exception never
            // leaves the click unhandled.
            Logger2.error(tag, H1e40f260._se_v1("").intern(), e);
        }

        // 当栈顶Activity不存在时，启动应用的入口activity
        Intent launchIntent = this.context.getPackageManager().getLaunchIntentForPackage(
                this.context.getPackageName());
        // getLaunchIntentForPackage gives null when the package has no launcher entry; in that
        // case nothing is started and the failure is only logged.
        if (launchIntent != null) {
            // setFlags replaces any flags the launch intent already had, leaving only NEW_TASK.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NotifyClickCommand.addParams(launchIntent, this.params);
            this.context.startActivity(launchIntent);
        } else {
            Logger2.error(tag, H1e40f260._se_v1("").intern());
        }
    }
}
