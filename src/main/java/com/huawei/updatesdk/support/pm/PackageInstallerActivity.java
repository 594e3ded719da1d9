/*
 * Relays an install between the SDK and the system installer. onCreate checks the APK path from
 * the intent and starts ACTION_INSTALL_PACKAGE for a result. onActivityResult then reports that
 * result through InstallLauncher.reportStatus. Each failure in onCreate and each installer answer
 * ends with a report followed by finish.
 */
package com.huawei.updatesdk.support.pm;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.updatesdk.base.core.UpdateLog;
import com.huawei.updatesdk.download.InstallLauncher;
import com.huawei.updatesdk.intent.wrapper.IntentWrapper;

import java.io.File;

/**
 * Hands the downloaded APK (extras of {@link InstallLauncher#startInstall}) to the system installer and
 * reports its result: status 5 when installed, else 4 with the installer's result code.
 */
public class PackageInstallerActivity extends Activity {
    /**
     * Request code checked in onActivityResult, so results meant for other requests are ignored.
     */
    private static final int INSTALL_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = IntentWrapper.wrap(getIntent()).getStringValue(H1e40f260._se_v1("").intern());
        File apkFile = path == null ? null : new File(path);
        // A missing path, or a path that is not a regular file, is reported as status 4 with code
        // -10003 before any installer starts.
        if (apkFile == null || !apkFile.isFile()) {
            UpdateLog.warn("PackageInstaller", "no APK at " + path);
            InstallLauncher.reportStatus(4, -10003);
            finish();
            return;
        }
        // from Android 7 a file URI may not leave the app: the installer reads the APK through the FileProvider
        Uri apkUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(this, getPackageName() + ".updatesdk.fileprovider", apkFile)
                : Uri.fromFile(apkFile);
        Intent install = new Intent(Intent.ACTION_INSTALL_PACKAGE, apkUri);
        // The read grant lets the installer open the content URI handed out by the FileProvider.
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // EXTRA_RETURN_RESULT asks the installer to send back a result code, which
        // onActivityResult then reports.
        install.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        try {
            startActivityForResult(install, INSTALL_REQUEST);
        } catch (ActivityNotFoundException e) {
            InstallLauncher.reportStatus(4, -10002);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INSTALL_REQUEST) {
            // RESULT_OK maps to status 5. Any other code, such as RESULT_CANCELED (0), gives
            // status 4 carrying that code.
            InstallLauncher.reportStatus(resultCode == RESULT_OK ? 5 : 4, resultCode);
            finish();
        }
    }
}
