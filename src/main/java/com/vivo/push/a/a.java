/*
 * Sends a PushCommand to another package. The first a builds a signed explicit intent, the second
 * tries a bound PushServiceClient and falls back to a plain intent. The first a picks its action
 * and class name by the result of t.d on the target package. When t.d is false, it sends only if
 * the package has a receiver for that action. Both fill in the command's package with the caller's
 * own when it is empty. Both deliver through startServiceOrBroadcast.
 */
package com.vivo.push.a;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.vivo.push.ClientRequest;
import com.vivo.push.PushCommand;
import com.vivo.push.PushServiceClient;
import com.vivo.push.crypto.SignerProvider;
import com.vivo.push.util.Logger2;
import com.vivo.push.util.t;
import com.vivo.push.util.u;

import java.util.List;

/**
 * 指令分发器
 */

public final class a {
    /**
     * Tries startService first; if that throws, the intent is broadcast instead. A null context is
     * logged and turned into an exception for the caller to catch.
     */
    private static void startServiceOrBroadcast(Context context, Intent intent) throws Exception {
        String tag = H1e40f260._se_v1("")
                .intern();
        if (context != null) {
            try {
                context.startService(intent);
                return;
            } catch (Exception e) {
                Logger2.error(tag, H1e40f260._se_v1("")
                        .intern(), e);
                // Clearing the explicit component lets the broadcast resolve by package and action
                // to any matching receiver instead of the service class.
                intent.setComponent(null);
                context.sendBroadcast(intent);
                return;
            }
        }
        Logger2.debug(tag, H1e40f260._se_v1("")
                .intern());
        throw new Exception(H1e40f260._se_v1("")
                .intern());
    }

    public static void a(Context context, PushCommand pushCommand, String packageName) {
        String action;
        String className;
        String key = H1e40f260._se_v1("")
                .intern();
        // The same text is both logged and thrown when the package name is empty.
        String errorMessage = H1e40f260._se_v1("").intern();
        try {
            boolean isPackageInstalled = t.d(context, packageName);
            if (isPackageInstalled) {
                action = H1e40f260._se_v1("")
                        .intern();
            } else {
                action = H1e40f260._se_v1("")
                        .intern();
            }
            // This check runs after t.d has already been called with the package name.
            if (TextUtils.isEmpty(packageName)) {
                Logger2.logError(context, errorMessage);
                throw new Exception(errorMessage);
            }
            if (isPackageInstalled) {
                className = H1e40f260._se_v1("")
                        .intern();
            } else if (hasReceiver(context, action, packageName)) {
                className = H1e40f260._se_v1("")
                        .intern();
            } else {
                return;
            }
            // The command is stamped with the sender's package only if it has none yet, so an
            // existing value is kept.
            if (TextUtils.isEmpty(pushCommand.resolvePkgName())) {
                pushCommand.setPkgName(context.getPackageName());
            }
            Intent intent = new Intent();
            intent.setFlags(1048576);
            if (!TextUtils.isEmpty(action)) {
                intent.setAction(action);
            }
            intent.setPackage(packageName);
            intent.setClassName(packageName, className);
            intent.putExtra(H1e40f260._se_v1("")
                    .intern(), com.vivo.push.util.a.a(context).a(key));
            pushCommand.a(intent);
            intent.putExtra(H1e40f260._se_v1("")
                    .intern(),
                    H1e40f260._se_v1("")
                    .intern());
            // The signature is made over the same key string used for the earlier extra; the
            // signer's public key, passed through u.a, travels alongside it.
            intent.putExtra(H1e40f260._se_v1("")
                    .intern(), SignerProvider.getInstance(context).getSigner().sign(key));
            intent.putExtra(H1e40f260._se_v1("")
                    .intern(), u.a(SignerProvider.getInstance(context).getSigner().getPublicKey2()));
            startServiceOrBroadcast(context, intent);
        } catch (Exception e) {
            Logger2.error(H1e40f260._se_v1("")
                    .intern(),
                    H1e40f260._se_v1("")
                    .intern(), e);
        }
    }

    public static void a(Context context, String packageName, PushCommand pushCommand) {
        // Internal commands choose a different client name and target class name from other
        // commands.
        boolean isSystemCommand = pushCommand.isInternal();
        PushServiceClient instance = PushServiceClient.get(context,
                isSystemCommand
                ? H1e40f260._se_v1("")
                .intern()
                : H1e40f260._se_v1("")
                .intern());
        // The bind result decides whether the client route is tried at all.
        boolean isSupported = instance.bind();
        if (TextUtils.isEmpty(pushCommand.resolvePkgName())) {
            pushCommand.setPkgName(context.getPackageName());
        }
        String tag = H1e40f260._se_v1("")
                .intern();
        // The client route is skipped when the caller's own package equals one fixed package name.
        if (isSupported && !H1e40f260._se_v1("")
                .intern().equals(context.getPackageName())) {
            ClientRequest clientRequest = new ClientRequest(pushCommand.resolvePkgName(), packageName, new Bundle());
            pushCommand.a(clientRequest);
            // A successful send ends the dispatch; a failed one is logged as a warning and an
            // error, then falls through to the intent route.
            if (instance.send(clientRequest.getBundle())) {
                return;
            }
            String message = H1e40f260._se_v1("")
                    .intern();
            Logger2.warn(tag, message);
            Logger2.logError(context, message);
        }
        // Fallback route: an explicit intent to the chosen class in the target package, carrying
        // the command's data.
        Intent intent = new Intent(H1e40f260._se_v1("")
                .intern());
        intent.setPackage(packageName);
        intent.setClassName(packageName,
                isSystemCommand
                ? H1e40f260._se_v1("")
                .intern()
                : H1e40f260._se_v1("")
                .intern());
        pushCommand.a(intent);
        try {
            // Delivery failures, including a null context, are logged here and not rethrown.
            startServiceOrBroadcast(context, intent);
        } catch (Exception e) {
            Logger2.error(tag, H1e40f260._se_v1("")
                    .intern(), e);
        }
    }

    /**
     * True only when the query returns a non-empty list of receivers for the action within the
     * package; a null or empty result, or any exception, gives false after a warning.
     */
    private static boolean hasReceiver(Context context, String action, String packageName) {
        String tag = H1e40f260._se_v1("")
                .intern();
        Intent intent = new Intent(action);
        intent.setPackage(packageName);
        try {
            List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 576);
            if (receivers != null && receivers.size() > 0) {
                return true;
            }
            Logger2.warn(tag, H1e40f260._se_v1("")
                    .intern() + action + H1e40f260._se_v1("").intern() + packageName);
            return false;
        } catch (Exception e) {
            Logger2.warn(tag, H1e40f260._se_v1("")
                    .intern());
            return false;
        }
    }
}
