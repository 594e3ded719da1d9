/*
 * Starts installation of a downloaded APK by launching PackageInstallerActivity with the file path
 * and package name as extras. Progress and failures are reported as status and result-code pairs,
 * bundled into an intent and handed to EventDispatcher. startInstall always reports status 3
 * first. It then either reports status 4 with an error code, or launches the activity.
 */
package com.huawei.updatesdk.download;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.updatesdk.intent.wrapper.IntentWrapper;
import com.huawei.updatesdk.base.core.UpdateLog;
import com.huawei.updatesdk.b.listener.EventDispatcher;
import com.huawei.updatesdk.support.pm.PackageInstallerActivity;

import java.io.File;

public class InstallLauncher {
    /**
     * Every report, including the status-3 start notice, goes through notifyFailed.
     */
    public static void reportStatus(int status, int resultCode) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt(H1e40f260._se_v1("").intern(), status);
        bundle.putInt(H1e40f260._se_v1("").intern(), resultCode);
        intent.putExtras(bundle);
        IntentWrapper wrapper = IntentWrapper.wrap(intent);
        EventDispatcher.getInstance().notifyFailed(wrapper);
    }

    public static void startInstall(Context context, String filePath, String pkgName) {
        reportStatus(3, 1);
        File apkFile = new File(filePath);
        String TAG = H1e40f260._se_v1("").intern();
        // A missing path, a directory or a zero-length file is rejected with code -10003 before
        // any activity is started.
        if (!apkFile.exists() || !apkFile.isFile() || apkFile.length() == 0L) {
            UpdateLog.info(TAG, new StringBuilder().append(H1e40f260._se_v1("").intern()).append(filePath).toString());
            reportStatus(4, -10003);
            return;
        }
        Intent intent = new Intent(context, PackageInstallerActivity.class);
        intent.putExtra(H1e40f260._se_v1("").intern(), filePath);
        intent.putExtra(H1e40f260._se_v1("").intern(), pkgName);
        // A non-Activity context has no task for the new activity to join, so startActivity needs
        // a new-task flag there.
        if (!(context instanceof Activity)) {
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_MULTIPLE_TASK
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If no activity resolves the intent, status 4 is reported with code -10002.
            reportStatus(4, -10002);
            UpdateLog.error(TAG, H1e40f260._se_v1("").intern(), e);
        }
    }
}
