package com.vivo.push.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import apkmanager.stringen.v1.H1e40f260;

import java.util.List;

/**
 * 应用是否声明了 SDK 的客户端服务
 */
public final class t {
    private t() {
    }

    public static boolean d(Context context, String pkgName) {
        // the client service's action, as a.a sends to it
        Intent intent = new Intent(H1e40f260._se_v1("").intern());
        intent.setPackage(pkgName);
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        return services != null && !services.isEmpty();
    }
}
