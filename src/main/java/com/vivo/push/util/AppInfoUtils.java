/*
 * Reads package information: the public key from the system push service's signing certificate,
 * and an app's version name and label by package name. Missing packages give null instead of an
 * exception.
 */
package com.vivo.push.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;

/**
 * 应用信息：推送服务的公钥、应用的版本和名称
 */
public final class AppInfoUtils {
    private static final String TAG = "AppInfoUtils";

    private AppInfoUtils() {
    }

    /**
     * 推送服务签名证书的公钥，没有推送服务或证书时为 null
     */
    public static PublicKey getClientInfo(Context context) {
        // With no system push service installed there is no package to read, so the result is
        // null.
        String pkgName = AppUtils.queryPackageName(context);
        if (pkgName == null) {
            return null;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            // An app with no signature entries yields null rather than an index error.
            if (info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            // Only the first signature is parsed as an X.509 certificate; any further signing
            // certificates are ignored.
            return CertificateFactory.getInstance("X.509").generateCertificate(
                    new ByteArrayInputStream(info.signatures[0].toByteArray())).getPublicKey();
        } catch (Exception e) {
            // Any failure, such as a missing package or a certificate that will not parse, is
            // logged and gives null.
            Logger2.error(TAG, "no push service key", e);
            return null;
        }
    }

    public static String getAppVersion(Context context, String pkgName) {
        try {
            // Gives the versionName string, which may itself be null, or null when the package is
            // not installed.
            return context.getPackageManager().getPackageInfo(pkgName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppName(Context context, String pkgName) {
        try {
            PackageManager pm = context.getPackageManager();
            // String.valueOf turns the CharSequence label into a String.
            return String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(pkgName, 0)));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
