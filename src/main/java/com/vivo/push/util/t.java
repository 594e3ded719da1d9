package com.vivo.push.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.vivo.push.sdk.PushReceiver;

import java.util.List;

/**
 * 应用是否声明了 SDK 的推送客户端
 */
public final class t {
    private t() {
    }

    public static boolean d(Context context, String pkgName) {
        // the push client: an enabled receiver of the action sdk.PushReceiver is declared with
        Intent intent = new Intent(PushReceiver.ACTION);
        intent.setPackage(pkgName);
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        return receivers != null && !receivers.isEmpty();
    }
}
