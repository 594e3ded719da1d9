/*
 * Applies a pair of requested component states from an IntPairMessage to this app's own push
 * service and push broadcast receiver through PackageManager. Each component is found by resolving
 * a decoded intent action limited to the app's package and taking the first match. The requested
 * state is written only when it differs from the current one, and every write uses DONT_KILL_APP.
 * enableComponent and disableComponent handle the service for codes 1 and 2, execute handles the
 * service default case itself, and findReceivers supplies the receiver for all three receiver
 * cases. No state is kept between calls, so every lookup is repeated for each command.
 */
package com.vivo.push.command;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.BaseCommandHandler;
import com.vivo.push.PushCommand;
import com.vivo.push.PushManager2;
import com.vivo.push.message.IntPairMessage;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.Logger2;

import java.util.List;

/**
 * The constructor only passes the command up to BaseCommandHandler. execute receives the command
 * again as its parameter and casts it.
 */
final class ComponentToggleTask extends BaseCommandHandler {

    public ComponentToggleTask(PushCommand command) {
        super(command);
    }

    /**
     * Explicitly enables the first service in this package that resolves the decoded action. It
     * returns true only when the setting actually changed. It returns false both when no service
     * matches, which is logged as an error, and when the service is already ENABLED.
     */
    public static boolean enableComponent(Context context) {
        Intent intent = new Intent(StringDecoder._se_v1("").intern());
        intent.setPackage(context.getPackageName());
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> queryIntentServices = packageManager
                .queryIntentServices(intent, 576);
        String tag = StringDecoder._se_v1("").intern();
        // A null or empty result means no matching service is declared for the package. Without
        // this check, get(0) below would throw.
        if (queryIntentServices == null || queryIntentServices.size() <= 0) {
            Logger2.error(tag, StringDecoder._se_v1("").intern());
            return false;
        }
        // Only the first resolved service is toggled. Any further matches keep their current
        // state.
        ComponentName componentName = new ComponentName(context,
                queryIntentServices.get(0).serviceInfo.name);
        // A service in the DEFAULT state counts as not enabled here, so it is switched to ENABLED
        // and true is returned.
        if (packageManager.getComponentEnabledSetting(
                componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            // DONT_KILL_APP applies the change without the system killing this app's process, so
            // the caller keeps running after toggling its own component.
            packageManager.setComponentEnabledSetting(componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
            Logger2.debug(tag, StringDecoder._se_v1("").intern());
            return true;
        }
        Logger2.debug(tag, StringDecoder._se_v1("").intern());
        return false;
    }

    /**
     * Mirrors enableComponent but targets COMPONENT_ENABLED_STATE_DISABLED. It returns true only
     * when the state changed, and false when no service matches or the service is already
     * disabled. A service in the DEFAULT state is treated as not disabled and is set to DISABLED.
     */
    public static boolean disableComponent(Context context) {
        Intent intent = new Intent(StringDecoder._se_v1("").intern());
        intent.setPackage(context.getPackageName());
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> queryIntentServices = packageManager
                .queryIntentServices(intent, 576);
        String tag = StringDecoder._se_v1("").intern();
        if (queryIntentServices == null || queryIntentServices.size() <= 0) {
            Logger2.error(tag, StringDecoder._se_v1("").intern());
            return false;
        }
        ComponentName componentName = new ComponentName(context,
                queryIntentServices.get(0).serviceInfo.name);
        if (packageManager.getComponentEnabledSetting(
                componentName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            packageManager.setComponentEnabledSetting(componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
            Logger2.debug(tag,
                    StringDecoder._se_v1("").intern());
            return true;
        }
        Logger2.debug(tag, StringDecoder._se_v1("").intern());
        return false;
    }

    // Falls back to a second action when the first one matches no receiver.
    private static List<ResolveInfo> findReceivers(Context context) {
        // Exceptions from either query are swallowed and leave list null. The result can therefore
        // be null, empty, or the receivers for whichever action matched first, so callers must
        // check for both null and size.
        Intent intent = new Intent(StringDecoder._se_v1("").intern());
        intent.setPackage(context.getPackageName());
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = null;
        try {
            list = packageManager.queryBroadcastReceivers(intent, 576);
        } catch (Exception unused) {
        }
        // The second action is tried only when the first query threw or returned nothing, so
        // matches for the two actions are never merged.
        if (list == null || list.size() <= 0) {
            Intent intent2 = new Intent(StringDecoder._se_v1("").intern());
            intent2.setPackage(context.getPackageName());
            try {
                list = packageManager.queryBroadcastReceivers(intent2, 576);
            } catch (Exception unused2) {
            }
        }
        return list;
    }

    /**
     * Does nothing when this package's name equals the value returned by
     * AppUtils.queryPackageName. Otherwise the two codes are applied independently, with 2 meaning
     * disable, 1 enable and 0 default. Any other value leaves that component unchanged. The
     * boolean results of enableComponent and disableComponent are ignored.
     */
    @Override
    public final void execute(PushCommand pushCommand) {
        if (!this.context.getPackageName().equals(AppUtils.queryPackageName(this.context))) {
            // The cast assumes the command is an IntPairMessage; a command of another type throws
            // ClassCastException.
            IntPairMessage intPairMessage = (IntPairMessage) pushCommand;
            // first selects the state of the service, second the state of the receiver
            int first = intPairMessage.getFirst();
            int second = intPairMessage.getSecond();
            String message =
                    StringDecoder._se_v1("").intern() + first + StringDecoder._se_v1("").intern() + second;
            String tag = StringDecoder._se_v1("").intern();
            Logger2.debug(tag, message);
            // Prepared once because both the service and the receiver default branches log it when
            // the component is already in the DEFAULT state.
            String alreadyDefaultMessage = StringDecoder._se_v1("").intern();
            if (first == 2) {
                disableComponent(this.context);
            } else if (first == 1) {
                enableComponent(this.context);
            } else if (first == 0) {
                // Same lookup as enableComponent, but it targets COMPONENT_ENABLED_STATE_DEFAULT,
                // which returns the component to the state declared in the manifest.
                Context serviceContext = this.context;
                Intent intent = new Intent(StringDecoder._se_v1("").intern());
                intent.setPackage(serviceContext.getPackageName());
                List<ResolveInfo> queryIntentServices = serviceContext.getPackageManager()
                        .queryIntentServices(intent, 576);
                if (queryIntentServices != null && queryIntentServices.size() > 0) {
                    PackageManager packageManager = serviceContext.getPackageManager();
                    ComponentName componentName = new ComponentName(serviceContext,
                            queryIntentServices.get(0).serviceInfo.name);
                    if (packageManager.getComponentEnabledSetting(
                            componentName) != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                        packageManager.setComponentEnabledSetting(componentName,
                                PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                                PackageManager.DONT_KILL_APP);
                        Logger2.debug(tag, StringDecoder._se_v1("").intern());
                    } else {
                        Logger2.debug(tag, alreadyDefaultMessage);
                    }
                } else {
                    Logger2.error(tag, StringDecoder._se_v1("").intern());
                }
            }
            // The receiver is handled after the service. The early returns in the branches below
            // skip only the rest of the receiver handling, because nothing follows it.
            if (second == 2) {
                Context context = this.context;
                List<ResolveInfo> findReceivers = findReceivers(context);
                if (findReceivers == null || findReceivers.size() <= 0) {
                    Logger2.error(tag, StringDecoder._se_v1("").intern());
                } else {
                    // For receivers, the class name comes from activityInfo, which ResolveInfo
                    // fills for broadcast receivers. An empty name skips the toggle and is only
                    // logged.
                    String str3 = findReceivers.get(0).activityInfo.name;
                    if (TextUtils.isEmpty(str3)) {
                        str3 = StringDecoder._se_v1("").intern();
                    } else {
                        PackageManager packageManager = context.getPackageManager();
                        ComponentName componentName = new ComponentName(context, str3);
                        // The message is chosen by whether the state actually changed, and a
                        // single debug log below reports whichever message was selected.
                        if (packageManager.getComponentEnabledSetting(
                                componentName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                            packageManager.setComponentEnabledSetting(componentName,
                                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                    PackageManager.DONT_KILL_APP);
                            str3 = StringDecoder._se_v1("")
                                    .intern();
                        } else {
                            str3 = StringDecoder._se_v1("")
                                    .intern();
                        }
                    }
                    Logger2.debug(tag, str3);
                }
                // Called whenever second is 2, even when no receiver was found or its name was
                // empty, because it sits outside the lookup checks.
                PushManager2.getInstance().onReceiverDisabled();
            } else if (second == 1) {
                Context context3 = this.context;
                List<ResolveInfo> findReceivers2 = findReceivers(context3);
                if (findReceivers2 == null || findReceivers2.size() <= 0) {
                    Logger2.error(tag, StringDecoder._se_v1("").intern());
                    return;
                }
                String str4 = findReceivers2.get(0).activityInfo.name;
                if (TextUtils.isEmpty(str4)) {
                    Logger2.debug(tag, StringDecoder._se_v1("").intern());
                    return;
                }
                PackageManager packageManager2 = context3.getPackageManager();
                ComponentName componentName2 = new ComponentName(context3, str4);
                // DEFAULT counts as not enabled, so a receiver still in its manifest state is
                // switched explicitly to ENABLED.
                if (packageManager2.getComponentEnabledSetting(
                        componentName2) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                    packageManager2.setComponentEnabledSetting(componentName2,
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP);
                    Logger2.debug(tag, StringDecoder._se_v1("").intern());
                    return;
                }
                Logger2.debug(tag, StringDecoder._se_v1("").intern());
            } else if (second == 0) {
                Context context5 = this.context;
                List<ResolveInfo> findReceivers3 = findReceivers(context5);
                if (findReceivers3 == null || findReceivers3.size() <= 0) {
                    Logger2.error(tag, StringDecoder._se_v1("").intern());
                    return;
                }
                String str5 = findReceivers3.get(0).activityInfo.name;
                if (TextUtils.isEmpty(str5)) {
                    Logger2.debug(tag, StringDecoder._se_v1("").intern());
                    return;
                }
                PackageManager packageManager3 = context5.getPackageManager();
                ComponentName componentName3 = new ComponentName(context5, str5);
                // Only a receiver that is explicitly enabled or disabled is reset. One already in
                // DEFAULT just logs the shared message.
                if (packageManager3.getComponentEnabledSetting(
                        componentName3) != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                    packageManager3.setComponentEnabledSetting(componentName3,
                            PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                            PackageManager.DONT_KILL_APP);
                    Logger2.debug(tag, StringDecoder._se_v1("").intern());
                } else {
                    Logger2.debug(tag, alreadyDefaultMessage);
                }
            }
        }
    }
}
