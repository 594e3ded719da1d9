/*
 * Finds the device's push service: a system app's service that answers a fixed action. It reports
 * the service's package, an app's version code, and whether the service app or component is
 * disabled. systemService is also used by PushServiceClient to pick which service to bind.
 */
package com.vivo.push.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.vivo.push.model.NetworkState;

import java.util.List;

/**
 * 设备推送服务（系统推送应用）的查询
 */
public final class AppUtils {
    private AppUtils() {
    }

    /**
     * 应用的版本号，找不到时返回 -1
     */
    public static int getVersionCode(Context context, String pkgName) {
        // A null context or an empty name returns -1 without asking PackageManager;
        // getServiceVersion relies on this when no service is found.
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return -1;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkgName, 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // -1 also marks a package that is not installed, so callers cannot tell that case from
            // the empty-name case.
            return -1;
        }
    }

    /**
     * 安装了推送服务的包名，没有时返回 null
     */
    public static String queryPackageName(Context context) {
        ServiceInfo service = queryService(context);
        // Null when no system app answers the action.
        return service == null ? null : service.packageName;
    }

    /**
     * 系统应用中回应推送服务 action 的服务，没有时返回 null
     */
    private static ServiceInfo queryService(Context context) {
        // the push service's action, as a.a sends to it
        Intent intent = new Intent(H1e40f260._se_v1("").intern());
        // a disabled service still names the package (getNetworkState reports it unavailable)
        return systemService(context.getPackageManager().queryIntentServices(intent,
                PackageManager.MATCH_DISABLED_COMPONENTS));
    }

    /**
     * 列表中第一个系统应用的服务（设备的推送服务是系统应用），没有时返回 null
     */
    public static ServiceInfo systemService(List<ResolveInfo> services) {
        // A null list, as well as an empty one, gives null.
        if (services != null) {
            for (ResolveInfo info : services) {
                // Only apps with FLAG_SYSTEM qualify, and the first in resolver order wins; a
                // matching service in an ordinary app is skipped.
                if ((info.serviceInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    return info.serviceInfo;
                }
            }
        }
        return null;
    }

    /**
     * 推送服务的状态：没有服务时为 null，服务被禁用时不可用
     */
    public static NetworkState getNetworkState(Context context) {
        ServiceInfo service = queryService(context);
        // No system service at all gives null instead of a NetworkState.
        if (service == null) {
            return null;
        }
        String pkgName = service.packageName;
        boolean unavailable;
        try {
            // Unavailable when the app is disabled or the service component is off. The component
            // check runs only when the app is enabled, because || stops at the first true.
            unavailable = !context.getPackageManager().getApplicationInfo(pkgName, 0).enabled
                    || !isServiceEnabled(context, service);
        } catch (PackageManager.NameNotFoundException e) {
            // The package may be uninstalled between the query and this lookup; it is then
            // reported unavailable.
            unavailable = true;
        }
        return new NetworkState(pkgName, unavailable);
    }

    private static boolean isServiceEnabled(Context context, ServiceInfo si) {
        // An explicit setting wins. Under DEFAULT the manifest's enabled flag decides, so DEFAULT
        // with si.enabled true counts as enabled, and any DISABLED state counts as off.
        int state = context.getPackageManager().getComponentEnabledSetting(new ComponentName(si.packageName, si.name));
        return state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                || (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT && si.enabled);
    }
}
