/*
 * Builds the User-Agent string for GRS requests by filling a format that embeds the GRS SDK
 * version. The fields are package name, app version, OS release, device model, platform tag and
 * service version. getUserAgent only forwards to buildUserAgent.
 */
package com.huawei.hms.framework.network.grs.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.hms.framework.common.Logger;

import java.util.Locale;

public class UserAgentUtils {

    public static String getPlatformTag(){
        return H1e40f260._se_v1("").intern();
    }

    public static String getAppVersion(Context context) {
        if (context == null) {
            return "";
        }

        PackageManager packageManager = context.getPackageManager();
        String string = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            string = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the version stays an empty string; versionName itself may also be null.
            Logger.w(H1e40f260._se_v1("").intern(), "", e);
        }
        return string;
    }

    public static String buildUserAgent(Context context, String grsSdkVersion, String serviceVersion){
        String format;
        // Without a context only the platform tag is filled, because no package name or app
        // version can be read.
        if (context == null){
            format = new StringBuilder()
                .append(grsSdkVersion).append(H1e40f260._se_v1("").intern()).toString();
            return  String.format(Locale.ROOT, format, getPlatformTag());
        }

        String packageName = context.getPackageName();
        String appVersion = getAppVersion(context);
        String version =  Build.VERSION.RELEASE;
        String model = Build.MODEL;
        format = new StringBuilder().append(H1e40f260._se_v1("").intern())
            .append(grsSdkVersion).append(H1e40f260._se_v1("").intern()).toString();
        // Locale.ROOT keeps the output the same whatever the device locale; an empty or null
        // serviceVersion is replaced by a fixed default.
        return String.format(Locale.ROOT, format,
            packageName, appVersion, version, model, getPlatformTag(),
            TextUtils.isEmpty(serviceVersion) ? H1e40f260._se_v1("").intern() : serviceVersion);
    }

    /**
     * get User-Agent
     */
    public static String getUserAgent(Context context, String grsSdkVersion, String serviceSdkVersion){
        return buildUserAgent(context, grsSdkVersion, serviceSdkVersion);
    }
}
