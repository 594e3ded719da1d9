package com.igexin.push.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import apkmanager.stringen.v1.H1e40f260;

import com.igexin.base.kit.net.AddressParser;
import com.igexin.base.util.SettingsReader;
import com.igexin.b.a.log.LogUtil;
import com.igexin.push.core.filestore.FileKeyValueStore;
import com.igexin.push.config.SDKUrlConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Collects a small set of device & SDK diagnostics and uploads them at most once a day.
 * <p>WARNING: This class performs a network upload and reads internal app info. Handle with care.</p>
 */
public final class DiagnosticInfo {
    private static final String EMPTY_STRING = "";

    private static final int TIMEOUT_MS = 10_000;

    /**
     * Build a single-line diagnostic string for logging/telemetry.
     */
    public static String buildDiagnosticInfo(Context ctx) {
        String pkgName = ctx.getPackageName();

        // value from AndroidManifest meta-data
        String appId = null;
        try {
            ApplicationInfo ai = ctx.getPackageManager()
                    .getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            if (ai != null && ai.metaData != null) {
                appId = ai.metaData.getString(H1e40f260._se_v1("").intern());
            }
        } catch (Exception ignore) {
            // safe to ignore in diagnostics
        }

        // Basic device/env info
        String sdkInt = Build.VERSION.SDK; // e.g. "34"
        String release = Build.VERSION.RELEASE; // e.g. "14"

        // Whether the file exists in the native library directory
        String libPath = ctx.getApplicationInfo().nativeLibraryDir
                + File.separator
                + H1e40f260._se_v1("").intern();
        boolean elfPresent = new File(libPath).exists();

        // Compose compact line
        StringBuilder sb = new StringBuilder();
        sb.append(new SimpleDateFormat(H1e40f260._se_v1("").intern(), Locale.getDefault())
                .format(new Date()));

        String sep = H1e40f260._se_v1("").intern();
        sb.append(sep).append(appId)
                .append(sep).append(H1e40f260._se_v1("").intern()).append(sep)
                .append(elfPresent)
                .append(sep).append((DeviceInfo.getFirstReservedString() == null)
                        ? EMPTY_STRING
                        : DeviceInfo.getFirstReservedString())
                .append(sep).append(Build.MODEL)
                .append(sep).append(sdkInt)
                .append(sep).append(release)
                .append(sep).append(DeviceInfo.getTargetSdkVersion(ctx))
                .append(sep).append(DeviceInfo.getCpuAbi())
                .append(sep).append(pkgName);

        if (CryptoHelper.errorMessage != null) {
            sb.append(sep).append(CryptoHelper.errorMessage);
        }

        LogUtil.log(H1e40f260._se_v1("").intern() + sb.toString());
        return sb.toString();
    }

    /**
     * Build diagnostics and upload at most once per 24h to a BI endpoint.
     *
     * @param cb      Callback (may be null)
     * @param ctx     Android context
     */
    public static void uploadInfoAsync(final ResultCallback cb, final Context ctx) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean uploaded = false;
                try {
                    if (isUploadDue()) {
                        // mark upload attempt (24h window)
                        FileKeyValueStore.getInstance()
                                .put(H1e40f260._se_v1("").intern(), Long.valueOf(System.currentTimeMillis()));

                        // Build JSON payload
                        JSONObject payload = new JSONObject();
                        payload.put(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern())
                                .put(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern())
                                .put(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());

                        payload.put(H1e40f260._se_v1("").intern(),
                                new String(
                                        AddressParser.encode(buildDiagnosticInfo(ctx).getBytes()),
                                        H1e40f260._se_v1("").intern()
                                )
                        );

                        byte[] resp = HttpUtil.postBytes(
                                SDKUrlConfig.getBiUploadServiceUrl(),
                                SettingsReader.encode(payload.toString().getBytes())
                        );

                        if (resp != null) {
                            // Server may echo something (ignored)
                            new String(resp);
                        }
                        uploaded = true;
                    }
                } catch (Throwable t) {
                    LogUtil.log(H1e40f260._se_v1("").intern() + t.toString());
                }

                if (cb != null) {
                    cb.onResult(uploaded);
                }
            }
        }).start();
    }

    /**
     * @return true if we haven't uploaded in the last 24h
     */
    public static boolean isUploadDue() {
        boolean due = false;
        try {
            long last = FileKeyValueStore.getInstance()
                    .getLong(H1e40f260._se_v1("").intern());
            due = (System.currentTimeMillis() - last) > 24L * 60L * 60L * 1000L;
        } catch (Exception ignore) { /* treat as not due */ }
        return due;
    }

    private static String collectInfo(Context ctx) {
        return buildDiagnosticInfo(ctx);
    }

    private static boolean checkUploadDue() {
        return isUploadDue();
    }

    // -------------------- small callback --------------------
    public interface ResultCallback {
        void onResult(boolean uploaded);
    }
}
