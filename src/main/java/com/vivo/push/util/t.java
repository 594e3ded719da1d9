package com.vivo.push.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * 应用是否声明了 SDK 的客户端服务
 */
public final class t {
    /** Action of the SDK's client service in an app (plain: the SDK's own action is not known here). */
    public static final String CLIENT_ACTION = "push.sdk.action.CLIENT";

    private t() {
    }

    public static boolean d(Context context, String pkgName) {
        Intent intent = new Intent(CLIENT_ACTION);
        intent.setPackage(pkgName);
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        return services != null && !services.isEmpty();
    }
}
