package com.igexin.assist.control.stp;

import android.content.Context;
import android.os.Build;

import com.igexin.assist.control.AbstractPushManager;

/** The vendor push channel: whether the app holds the push SDK of this device's maker. */
public final class ManufacturePushManager extends AbstractPushManager {
    public static final String TAG = "ManufacturePushManager";
    /** Maker (lower case) and a class of its push SDK. */
    private static final String[][] VENDORS = {
            {"xiaomi", "com.xiaomi.mipush.sdk.MiPushClient"},
            {"meizu", "com.meizu.cloud.pushsdk.PushManager"},
            {"vivo", "com.vivo.push.PushManager2"},
            {"huawei", "com.huawei.hms.aaid.task.PushClient"},
    };
    private final Context context;

    public ManufacturePushManager(Context context) {
        this.context = context;
    }

    public static boolean isManufacturePush(Context context) {
        return new ManufacturePushManager(context).isSupport();
    }

    @Override
    public boolean isSupport() {
        String maker = String.valueOf(Build.MANUFACTURER).toLowerCase();
        for (String[] vendor : VENDORS) {
            if (maker.contains(vendor[0])) {
                try {
                    Class.forName(vendor[1], false, context.getClassLoader());
                    return true;
                } catch (ClassNotFoundException e) {
                    return false;
                }
            }
        }
        return false;
    }

    /** The device's maker, as named in the vendor table ("" for another maker). */
    @Override
    public String getBrandCode() {
        String maker = String.valueOf(Build.MANUFACTURER).toLowerCase();
        for (String[] vendor : VENDORS) {
            if (maker.contains(vendor[0])) {
                return vendor[0];
            }
        }
        return "";
    }
}
