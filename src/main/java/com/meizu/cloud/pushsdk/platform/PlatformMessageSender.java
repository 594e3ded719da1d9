/*
 * Sends register and alias subscription results to a package. Both public methods hand their
 * status to send, which puts it in an intent and broadcasts it through MzSystemUtils toward that
 * package.
 */
package com.meizu.cloud.pushsdk.platform;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.H1e40f260;

import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

/**
 * Broadcasts a task's status to the target package, as its RegisterHandler and SubAliasHandler read it.
 */
public class PlatformMessageSender {

    public static void sendRegisterStatus(Context context, String packageName, RegisterStatus status) {
        send(context, packageName, status);
    }

    public static void sendSubAliasStatus(Context context, String packageName, SubAliasStatus status) {
        send(context, packageName, status);
    }

    private static void send(Context context, String packageName, BasicPushStatus status) {
        Intent intent = new Intent();
        // The intent carries only two extras, a fixed string value and the status object. The
        // remaining string and the package are passed to MzSystemUtils, which delivers the
        // broadcast.
        intent.putExtra(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
        intent.putExtra(H1e40f260._se_v1("").intern(), status);
        MzSystemUtils.sendMessageFromBroadcast(context, intent, H1e40f260._se_v1("").intern(), packageName);
    }
}
