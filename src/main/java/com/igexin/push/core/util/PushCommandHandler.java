/*
 * Routes push commands and connection events to the parts of the SDK that carry them out. Commands
 * arrive as Bundles and Intents, and their keys come from a string table. Each command is gated on
 * SdkSettings feature flags, PushConfig state and rate quotas, then turned into a JSON payload
 * that is usually saved in MessageStore and handed as a PublishMessage to the PushCore connection
 * controller. The singleton also serves as the CommandListener: onCommand looks up a BaseAction by
 * message type, and onEvent reacts to outgoing messages, disconnects and network events. All
 * methods read and change the same static PushConfig and SdkSettings fields.
 */
package com.igexin.push.core.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import apkmanager.stringen.v1.H1e40f260;

import com.igexin.assist.sdk.AssistPushManager;
import com.igexin.b.a.log.LogUtil;
import com.igexin.b.a.log.buffer.LogServiceClient;
import com.igexin.base.core.task.BaseTask;
import com.igexin.base.core.task.Task;
import com.igexin.base.core.task.TaskExecutor;
import com.igexin.base.core.task.TaskQueue;
import com.igexin.base.kit.net.impl.socket.SocketConnectionTask;
import com.igexin.b.a.socket.ConnectionManager;
import com.igexin.base.util.SettingsReader;
import com.igexin.push.config.ConfigManager;
import com.igexin.push.config.SdkSettings;
import com.igexin.push.control.CommandListener;
import com.igexin.push.control.ConnectionController;
import com.igexin.push.core.Dispatcher;
import com.igexin.push.core.ProcessManager;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushConstants;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.PushDispatcher;
import com.igexin.push.core.PushManager2;
import com.igexin.push.core.PushSender;
import com.igexin.push.core.bean.ClientInfo;
import com.igexin.push.core.bean.MessageRecord;
import com.igexin.push.core.filestore.FileKeyValueStore;
import com.igexin.push.core.storage.MessageStore;
import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.core.action.BindAction;
import com.igexin.push.core.action.ConnectAction;
import com.igexin.push.core.action.HeartbeatAction;
import com.igexin.push.core.action.LoginAction;
import com.igexin.push.core.action.SdkStartupTask;
import com.igexin.push.core.util.action.StatsAction;
import com.igexin.push.core.util.handlers.ReportHandler;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.protocol.codec.CodecState;
import com.igexin.push.protocol.event.DisconnectEvent;
import com.igexin.push.protocol.event.NetworkEvent;
import com.igexin.push.message.BaseMessage;
import com.igexin.push.message.BindPacket;
import com.igexin.push.message.ConnectResult;
import com.igexin.push.message.FeedbackMessage;
import com.igexin.push.message.HeartbeatMessage;
import com.igexin.push.message.LoginResult;
import com.igexin.push.message.NotifyMessage;
import com.igexin.push.message.PublishMessage;
import com.igexin.push.message.ReceiptMessage;
import com.igexin.push.protocol.message.SimplePublishMessage;
import com.igexin.push.schedule.ScheduleManager;
import com.igexin.push.schedule.timer.NetworkCheckTask;
import com.igexin.push.schedule.timer.StartupTask;
import com.igexin.push.util.ConnectivityUtils;
import com.igexin.push.util.CryptoHelper;
import com.igexin.push.util.DeviceInfo;
import com.igexin.push.util.LocalFileStore;
import com.igexin.push.util.SharedPrefs;
import com.igexin.push.util.StateUtils;
import com.igexin.push.connect.XfrManager;
import com.igexin.push.connect.XfrResult;
import com.igexin.sdk.main.FeedbackImpl;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 命令分发
 */
public class PushCommandHandler extends BaseAction implements CommandListener {

    /**
     * Declared volatile so the double-checked locking in getInstance never exposes a half-built
     * instance to another thread.
     */
    private static volatile PushCommandHandler instance;
    /**
     * Maps a message type code to the action that handles it, and is read by onCommand. The field
     * is static but is assigned in the private constructor, so it stays null until getInstance has
     * built the singleton.
     */
    private static SparseArray<BaseAction> handlers;
    /**
     * Fallback value for missing intent extras and null ClientInfo fields, so the JSON and config
     * fields get an empty string rather than null.
     */
    private static final String EMPTY = "";

    /**
     * Registers seven actions by message type. SparseArray.put replaces an earlier entry with the
     * same key, so if a named type constant equals one of the literal codes, the later
     * registration wins. A type with no entry still gets the shared bookkeeping in onCommand, but
     * no action runs.
     */
    private PushCommandHandler() {
        handlers = new SparseArray<>();
        handlers.put(0, new HeartbeatAction());
        handlers.put(HeartbeatMessage.TYPE_HEARTBEAT2, new SdkStartupTask());
        handlers.put(37, new StatsAction());
        handlers.put(9, new BindAction());
        handlers.put(20, new LoginAction());
        handlers.put(ReceiptMessage.TYPE_RECEIPT2, new ReportHandler());
        handlers.put(97, new ConnectAction());
    }

    /**
     * Delegates to ProcessManager, which picks the service class for the given context.
     */
    public static Class getPushServiceClass(Context context) {
        return ProcessManager.Holder.getInstance().getServiceClass(context);
    }

    /**
     * Joins the two strings with a fixed separator from the string table, with no null check, so a
     * null argument becomes the text "null".
     */
    public static String joinWithSeparator(String s1, String s2) {
        return s1 + H1e40f260._se_v1(EMPTY).intern() + s2;
    }

    /**
     * Switches the core to inactive and refreshes the stored service-class marker. A null intent
     * is ignored after the entry log.
     */
    public static void handleIntentExtras(Intent intent) {
        LogUtil.log(H1e40f260._se_v1(EMPTY).intern(), new Object[0]);
        if (intent == null) {
            return;
        }
        PushCore.Holder.getInstance();
        PushCore.setActive(false);
        String extraKey = H1e40f260._se_v1(EMPTY).intern();
        // The hasExtra test turns a missing extra into the empty string rather than null.
        PushConfig.pushExtra = intent.hasExtra(extraKey) ? intent.getStringExtra(extraKey) : EMPTY;
        PushConfig.restarting = false;
        // The restarting flag is set only when PushConfig.active still reads true after
        // setActive(false). The manager is then refreshed first.
        if (PushConfig.active) {
            PushManager2.getInstance().refresh();
            PushConfig.restarting = true;
        }
        // The cache file holds the encoded service class name. When the service is the default
        // class, the file is deleted and the method returns without writing, so only a custom
        // service name is ever kept on disk.
        if (SharedPrefs.isPushEnabled(PushConfig.context) && PushConfig.cacheFilePath != null) {
            String serviceClassName = ProcessManager.Holder.getInstance().getServiceClass(PushConfig.context).getName();
            if (PushConstants.DEFAULT_NAME.equals(serviceClassName)) {
                File file = new File(PushConfig.cacheFilePath);
                if (file.delete()) {
                    LogUtil.log(H1e40f260._se_v1(EMPTY).intern() + PushConfig.cacheFilePath + H1e40f260._se_v1(EMPTY).intern());
                }
                return;
            }
            // Writes only when encoding returns bytes. A null result leaves any earlier file as it
            // was.
            byte[] encoded = SettingsReader.encode(serviceClassName.getBytes());
            if (encoded != null) {
                LocalFileStore.writeBytes(encoded, PushConfig.cacheFilePath, false);
            }
        }
    }

    /**
     * Runs one named command from a bundle, which must not be null. The command string is turned
     * into an index from 0 to 10 by the first switch, and the second switch runs that index. An
     * empty or unknown command leaves the index at -1 and does nothing.
     */
    public static void handleBundleCommand(Bundle bundle) {
        // Runs before the command is even read, so it happens for every call, including empty
        // commands.
        PushSender.prepare();
        String key = H1e40f260._se_v1(EMPTY).intern();
        String command = bundle.getString(key);
        LogUtil.log(H1e40f260._se_v1(EMPTY).intern() + command);
        if (!TextUtils.isEmpty(command)) {
            // switch on the command string, matched by hash code first
            int commandIndex = -1;
            // The hash code only narrows the choice, and equals confirms it. A different string
            // with the same hash fails equals and stays at -1.
            switch (command.hashCode()) {
                case -957964269:
                    if (command.equals(H1e40f260._se_v1(EMPTY).intern())) {
                        commandIndex = 0;
                    }
                    break;
                case -908867308:
                    if (command.equals(H1e40f260._se_v1(EMPTY).intern())) {
                        commandIndex = 1;
                    }
                    break;
                case -905799720:
                    if (command.equals(H1e40f260._se_v1(EMPTY).intern())) {
                        commandIndex = 2;
                    }
                    break;
                case -889524838:
                    if (command.equals(H1e40f260._se_v1(EMPTY).intern())) {
                        commandIndex = 3;
                    }
                    break;
                case -850755092:
                    if (command.equals(H1e40f260._se_v1(EMPTY).intern())) {
                        commandIndex = 4;
                    }
                    break;
                case -344351336:
                    if (command.equals(H1e40f260._se_v1(EMPTY).intern())) {
                        commandIndex = 5;
                    }
                    break;
                case 495464132:
                    if (command.equals(H1e40f260._se_v1(EMPTY).intern())) {
                        commandIndex = 6;
                    }
                    break;
                case 539767084:
                    if (command.equals(H1e40f260._se_v1(EMPTY).intern())) {
                        commandIndex = 7;
                    }
                    break;
                case 691453791:
                    if (command.equals(H1e40f260._se_v1(EMPTY).intern())) {
                        commandIndex = 8;
                    }
                    break;
                case 999002527:
                    if (command.equals(H1e40f260._se_v1(EMPTY).intern())) {
                        commandIndex = 9;
                    }
                    break;
                case 1841202202:
                    if (command.equals(H1e40f260._se_v1(EMPTY).intern())) {
                        commandIndex = 10;
                    }
                    break;
                default:
                    break;
            }
            // These keys are looked up once and shared by several cases. For example, dataIdKey
            // names the reply id in cases 0, 2, 3 and 8.
            String cidKey = H1e40f260._se_v1(EMPTY).intern();
            String timeKey = H1e40f260._se_v1(EMPTY).intern();
            String quotaExceededCode = H1e40f260._se_v1(EMPTY).intern();
            String quotaExceededSuffix = H1e40f260._se_v1(EMPTY).intern();
            String errorPrefix = H1e40f260._se_v1(EMPTY).intern();
            String formatPattern = H1e40f260._se_v1(EMPTY).intern();
            String noClientIdCode = H1e40f260._se_v1(EMPTY).intern();
            String paramKey = H1e40f260._se_v1(EMPTY).intern();
            String taskIdKey = H1e40f260._se_v1(EMPTY).intern();
            String noClientIdSuffix = H1e40f260._se_v1(EMPTY).intern();
            String taskNameKey = H1e40f260._se_v1(EMPTY).intern();
            String dataIdKey = H1e40f260._se_v1(EMPTY).intern();
            switch (commandIndex) {
                // Upload request. Without a client id it logs and broadcasts the no-client error.
                // Otherwise it allows one send per second and at most 100 per formatted date.
                // Example: lastUploadTime 10000 and now 10800 differ by 800, which is not more
                // than 1000, so the method only logs and sends nothing, not even an error
                // broadcast.
                case 0: {
                    String taskId = bundle.getString(taskIdKey);
                    String dataId = bundle.getString(dataIdKey);
                    LogUtil.log(H1e40f260._se_v1(EMPTY).intern(), new Object[0]);
                    boolean noClientId = TextUtils.isEmpty(PushConfig.clientId);
                    String sinkPrefix = H1e40f260._se_v1(EMPTY).intern();
                    if (noClientId) {
                        LogServiceClient.getInstance().log(sinkPrefix + taskId + noClientIdSuffix);
                        PushManager2.getInstance().sendBroadcast(dataId, noClientIdCode);
                        return;
                    }
                    long currentTime = System.currentTimeMillis();
                    // The test is strict, so two requests exactly 1000 ms apart are still refused.
                    if ((currentTime - PushConfig.lastUploadTime) > 1000L) {
                        SimpleDateFormat df = new SimpleDateFormat(formatPattern, Locale.getDefault());
                        String currentDate = df.format(new Date(currentTime));
                        // PushConfig.token holds the last date string. A new date starts a fresh
                        // count by storing the date and resetting the count to zero.
                        if (!currentDate.equals(PushConfig.token)) {
                            SettingsStore.getInstance().setToken(currentDate);
                            SettingsStore.getInstance().setRetryCount(0);
                        }
                        LogUtil.log(H1e40f260._se_v1(EMPTY).intern() + PushConfig.retryCount);
                        // Example: with a count of 99 the request is sent and 100 is stored. The
                        // next request on the same date sees 100, fails the test, and gets the
                        // quota-exceeded broadcast instead.
                        if (PushConfig.retryCount < 100) {
                            LogUtil.log(H1e40f260._se_v1(EMPTY).intern(), new Object[0]);
                            PushConfig.lastUploadTime = currentTime;
                            SettingsStore.getInstance().setRetryCount(PushConfig.retryCount + 1);
                            // Case 3 makes the same call with true and the bundle's online flag
                            // instead of false and true.
                            PushSender.send(taskId, dataId, false, true);
                            return;
                        }
                        LogUtil.log(H1e40f260._se_v1(EMPTY).intern(), new Object[0]);
                        LogServiceClient.getInstance().log(sinkPrefix + taskId + quotaExceededSuffix);
                        PushManager2.getInstance().sendBroadcast(dataId, quotaExceededCode);
                        return;
                    }
                    LogUtil.log(H1e40f260._se_v1(EMPTY).intern(), new Object[0]);
                    break;
                }
                case 1:
                    // Hands the bundle's int value to StateUtils.apply with the flag set to true.
                    // A missing key gives the Bundle default of 0.
                    StateUtils.apply(bundle.getInt(H1e40f260._se_v1(EMPTY).intern()), true);
                    break;
                case 2:
                    // Upstream message. When the feature is off, control breaks out and nothing is
                    // sent or replied.
                    if (SdkSettings.sendMessageEnabled) {
                        String contentKey = H1e40f260._se_v1(EMPTY).intern();
                        String content = bundle.getString(contentKey);
                        String dataId = bundle.getString(dataIdKey);
                        // Without a client id the content is only logged, and the caller gets a
                        // fixed result code through sendResult.
                        if (TextUtils.isEmpty(PushConfig.clientId)) {
                            LogServiceClient.getInstance().log(H1e40f260._se_v1(EMPTY).intern() + content + noClientIdSuffix);
                            PushManager2.getInstance().sendResult(dataId, H1e40f260._se_v1(EMPTY).intern());
                            return;
                        }
                        try {
                            long now = System.currentTimeMillis();
                            JSONObject json = new JSONObject();
                            try {
                                // The payload reuses the same key that carried the command name in
                                // the bundle, and the value is a fixed command tag. The time is
                                // stored as a string and the content is URL-encoded.
                                json.put(key, H1e40f260._se_v1(EMPTY).intern());
                                json.put(timeKey, String.valueOf(now));
                                json.put(cidKey, PushConfig.clientId);
                                json.put(H1e40f260._se_v1(EMPTY).intern(), PushConfig.appId);
                                json.put(contentKey, URLEncoder.encode(content, H1e40f260._se_v1(EMPTY).intern()));
                                json.put(dataIdKey, dataId);
                            } catch (Exception ignored) {
                            }
                            String msg = json.toString();
                            // The record's send time is the current time only while push is
                            // active. Otherwise it is 0, marking the record as not yet sent.
                            long sendTime = PushConfig.active ? now : 0L;
                            MessageStore.getInstance().saveMessage(new MessageRecord(now, msg, (byte) 2, sendTime));
                            PublishMessage message = new SimplePublishMessage();
                            // Every publish built in this class uses flag value 128.
                            message.flags = 128;
                            message.destination = H1e40f260._se_v1(EMPTY).intern();
                            message.payload = msg;
                            // The destination key is a fixed prefix followed by the client id. The
                            // last argument is false here and true only in requestSync.
                            PushCore.Holder.getInstance().connectionController.a(H1e40f260._se_v1(EMPTY).intern() + PushConfig.clientId, message, false);
                            LogUtil.log(H1e40f260._se_v1(EMPTY).intern());
                        } catch (Exception ignored) {
                        }
                        return;
                    }
                    break;
                // Works like case 0 with the same one-second gap and daily quota. Because both
                // cases share lastUploadTime and the count, a request of either kind uses up the
                // other's allowance. Replies go through sendMessage instead of sendBroadcast.
                case 3: {
                    String taskId = bundle.getString(taskIdKey);
                    String dataId = bundle.getString(dataIdKey);
                    String onlineKey = H1e40f260._se_v1(EMPTY).intern();
                    boolean isOnline = bundle.getBoolean(onlineKey);
                    LogUtil.log(H1e40f260._se_v1(EMPTY).intern(), new Object[0]);
                    boolean noClientId = TextUtils.isEmpty(PushConfig.clientId);
                    String sinkPrefix = H1e40f260._se_v1(EMPTY).intern();
                    if (noClientId) {
                        LogServiceClient.getInstance().log(sinkPrefix + taskId + noClientIdSuffix);
                        PushManager2.getInstance().sendMessage(dataId, noClientIdCode);
                        return;
                    }
                    if (isOnline && TextUtils.isEmpty(PushConfig.clientId)) {
                        return;
                    }
                    long now = System.currentTimeMillis();
                    if ((now - PushConfig.lastUploadTime) > 1000L) {
                        SimpleDateFormat df = new SimpleDateFormat(formatPattern, Locale.getDefault());
                        String currentDate = df.format(new Date(now));
                        if (!currentDate.equals(PushConfig.token)) {
                            SettingsStore.getInstance().setToken(currentDate);
                            SettingsStore.getInstance().setRetryCount(0);
                        }
                        if (PushConfig.retryCount < 100) {
                            LogUtil.log(H1e40f260._se_v1(EMPTY).intern(), new Object[0]);
                            PushConfig.lastUploadTime = now;
                            SettingsStore.getInstance().setRetryCount(PushConfig.retryCount + 1);
                            // Passes true and the online flag, where case 0 passes false and true.
                            PushSender.send(taskId, dataId, true, isOnline);
                            return;
                        }
                        LogUtil.log(H1e40f260._se_v1(EMPTY).intern(), new Object[0]);
                        LogServiceClient.getInstance().log(sinkPrefix + taskId + quotaExceededSuffix);
                        PushManager2.getInstance().sendMessage(dataId, quotaExceededCode);
                        return;
                    }
                    LogUtil.log(H1e40f260._se_v1(EMPTY).intern(), new Object[0]);
                    return;
                }
                // Turns push off. When a context exists, it persists false under paramKey, clears
                // the enabled and restarting flags, and calls the controller. The assist manager
                // is told to turn off push in every case, even with a null context.
                case 4: {
                    PushCore pushCore = PushCore.Holder.getInstance();
                    if (PushConfig.context != null) {
                        // The same paramKey string is also used in case 5 as the URI query
                        // parameter that holds the message id.
                        FileKeyValueStore.getInstance().put(paramKey, Boolean.FALSE);
                        PushConfig.pushEnabled = false;
                        PushConfig.restarting = false;
                        pushCore.connectionController.b();
                    }
                    AssistPushManager.getInstance().turnOffPush(PushConfig.context);
                    return;
                }
                // URI feedback. The URI must have a host and the paramKey query parameter, the
                // feature flag must be on, and the host must pass ConnectivityUtils.isValidHost.
                // Only then is a feedback sent with a fixed task id and action. Each failed
                // condition just logs, and parse errors are caught and logged with errorPrefix.
                case 5: {
                    String uriKey = H1e40f260._se_v1(EMPTY).intern();
                    String uri = bundle.getString(uriKey);
                    if (!TextUtils.isEmpty(uri)) {
                        try {
                            Uri url = Uri.parse(uri);
                            String datahost = url.getHost();
                            String messageId = url.getQueryParameter(paramKey);
                            if (TextUtils.isEmpty(datahost) || TextUtils.isEmpty(messageId)) {
                                LogUtil.log(H1e40f260._se_v1(EMPTY).intern() + uri + H1e40f260._se_v1(EMPTY).intern());
                            } else if (!SdkSettings.uriFeedbackEnabled) {
                                LogUtil.log(H1e40f260._se_v1(EMPTY).intern());
                            } else if (ConnectivityUtils.isValidHost(datahost)) {
                                LogUtil.log(H1e40f260._se_v1(EMPTY).intern());
                                PushTaskBean pushTaskBean = new PushTaskBean();
                                pushTaskBean.setTaskId(H1e40f260._se_v1(EMPTY).intern());
                                pushTaskBean.setMessageId(messageId);
                                pushTaskBean.setAppid(PushConfig.appId);
                                FeedbackImpl.getInstance().feedbackMessageAction(pushTaskBean, H1e40f260._se_v1(EMPTY).intern());
                            } else {
                                LogUtil.log(H1e40f260._se_v1(EMPTY).intern());
                            }
                        } catch (Exception e) {
                            LogUtil.log(errorPrefix + e.toString());
                        }
                    }
                    return;
                }
                case 6:
                    // Silent hours. Missing start or end values default to 0 and are applied both
                    // to PushSender and to the assist push manager.
                    if (SdkSettings.silentTimeEnabled) {
                        String keyStart = H1e40f260._se_v1(EMPTY).intern();
                        int start = bundle.getInt(keyStart, 0);
                        String keyEnd = H1e40f260._se_v1(EMPTY).intern();
                        int end = bundle.getInt(keyEnd, 0);
                        String packageName = PushConfig.context.getPackageName();
                        PushSender.setSilentHours(start, end);
                        AssistPushManager.getInstance().setSilentTime(PushConfig.context, start, end);
                        return;
                    }
                    break;
                case 7:
                    // Stores the new duration in SdkSettings and saves the config on the task
                    // executor, so the change persists without blocking the caller.
                    if (SdkSettings.durationEnabled) {
                        String keyShort = H1e40f260._se_v1(EMPTY).intern();
                        int duration = bundle.getInt(keyShort, 0);
                        String packageName = PushConfig.context.getPackageName();
                        SdkSettings.duration = duration;
                        ConfigManager configManager = ConfigManager.getInstance();
                        TaskExecutor.getInstance().submit(new ConfigManager.SaveTask(configManager), false, true);
                        return;
                    }
                    break;
                // Extra data upload. It checks only for a non-null client id, so an empty id
                // passes, unlike the isEmpty checks elsewhere. The byte array is Base64-encoded
                // into the payload and also attached raw as extra. A null byte array makes the
                // encoding throw, which the Throwable catch logs.
                case 8: {
                    LogUtil.log(H1e40f260._se_v1(EMPTY).intern(), new Object[0]);
                    if (SdkSettings.extraDataEnabled) {
                        String taskName = bundle.getString(taskNameKey);
                        String extraKey = H1e40f260._se_v1(EMPTY).intern();
                        byte[] byteData = bundle.getByteArray(extraKey);
                        LogUtil.log(H1e40f260._se_v1(EMPTY).intern() + taskName + H1e40f260._se_v1(EMPTY).intern());
                        if (PushConfig.clientId != null) {
                            JSONObject json = new JSONObject();
                            long now2 = System.currentTimeMillis();
                            try {
                                json.put(key, H1e40f260._se_v1(EMPTY).intern());
                                json.put(timeKey, String.valueOf(now2));
                                json.put(cidKey, PushConfig.clientId);
                                json.put(H1e40f260._se_v1(EMPTY).intern(), PushConfig.appId);
                                json.put(taskNameKey, taskName);
                                json.put(extraKey, Base64.encodeToString(byteData, 0));
                                String msg = json.toString();
                                // Saved as record type 6, with the send time set to now.
                                MessageStore.getInstance().saveMessage(new MessageRecord(now2, msg, (byte) 6, now2));
                                PublishMessage message = new PublishMessage();
                                message.flags = 128;
                                // The int cast keeps only the low 32 bits of the millisecond time.
                                // For example, 4294967301 becomes 5, so ids can repeat and can be
                                // negative.
                                message.messageId = (int) now2;
                                String destination = message.destination = PushConfig.clientId;
                                message.payload = msg;
                                message.extra = byteData;
                                message.info = destination;
                                PushCore.Holder.getInstance().connectionController.a(H1e40f260._se_v1(EMPTY).intern() + PushConfig.clientId, message, false);
                                // Only task names with the fixed prefix have their full payload
                                // logged.
                                if (taskName != null && taskName.startsWith(H1e40f260._se_v1(EMPTY).intern())) {
                                    LogUtil.log(H1e40f260._se_v1(EMPTY).intern() + String.valueOf(msg));
                                }
                                return;
                            } catch (Throwable e) {
                                LogUtil.log(errorPrefix + e.toString());
                                return;
                            }
                        }
                        return;
                    }
                    break;
                }
                case 9:
                    // Stores and saves the new interval. While active, it also requests a sync,
                    // but no more than once every 5000 ms, using lastSyncTime as the shared
                    // throttle.
                    if (SdkSettings.intervalEnabled) {
                        String keyInt = H1e40f260._se_v1(EMPTY).intern();
                        int interval = bundle.getInt(keyInt, 0);
                        String packageName = PushConfig.context.getPackageName();
                        SdkSettings.interval = interval;
                        ConfigManager configManager = ConfigManager.getInstance();
                        TaskExecutor.getInstance().submit(new ConfigManager.SaveTask(configManager), false, true);
                        if (PushConfig.active) {
                            long now = System.currentTimeMillis();
                            LogUtil.log(H1e40f260._se_v1(EMPTY).intern(), new Object[0]);
                            if (System.currentTimeMillis() - PushConfig.lastSyncTime > 5000L) {
                                PushConfig.lastSyncTime = System.currentTimeMillis();
                                // The result is unused. The call makes sure the singleton exists
                                // before the static sync request runs.
                                getInstance();
                                requestSync();
                            }
                        }
                        return;
                    }
                    break;
                case 10: {
                    // Feedback action. The count test runs before the increment, so sends are
                    // allowed at counts 0 through 200, 201 in all. Example: at count 200 the send
                    // goes through and the count becomes 201, after which every request is
                    // dropped.
                    if (SdkSettings.feedbackEnabled && PushConfig.feedbackCount <= 200) {
                        String taskName = bundle.getString(taskNameKey);
                        String extraKey = H1e40f260._se_v1(EMPTY).intern();
                        String messageId = bundle.getString(extraKey);
                        String extraKey1 = H1e40f260._se_v1(EMPTY).intern();
                        String action = bundle.getString(extraKey1);
                        String separator = H1e40f260._se_v1(EMPTY).intern();
                        // The dedupe key joins the task name, message id and action. A null part
                        // becomes the text "null", and a repeat of the same triple is ignored
                        // while its entry stays in feedbackCache.
                        String cacheKey = taskName + separator + messageId + separator + action;
                        if (PushConfig.feedbackCache.get(cacheKey) == null) {
                            long now = System.currentTimeMillis();
                            PushTaskBean taskbean = new PushTaskBean();
                            taskbean.setTaskId(taskName);
                            taskbean.setMessageId(messageId);
                            taskbean.setAppid(PushConfig.appId);
                            FeedbackImpl.getInstance().feedbackMessageAction(taskbean, action);
                            PushConfig.feedbackCount++;
                            PushConfig.feedbackCache.put(cacheKey, now);
                        }
                        return;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Sends a small event with a fixed value and the given action. Unlike the bundle commands, it
     * is not saved in MessageStore, so resendPendingEvents cannot retry it. A JSON failure sends
     * whatever fields were already set.
     */
    public static void reportEvent(String action) {
        JSONObject json = new JSONObject();
        try {
            String keyld = H1e40f260._se_v1(EMPTY).intern();
            String cty = H1e40f260._se_v1(EMPTY).intern();
            json.put(keyld, cty);
            String keyct = H1e40f260._se_v1(EMPTY).intern();
            json.put(keyct, action);
        } catch (JSONException ignored) {
        }

        String msg = json.toString();
        PublishMessage event = new SimplePublishMessage();
        event.flags = 128;
        event.messageId = (int) System.currentTimeMillis();
        event.destination = H1e40f260._se_v1(EMPTY).intern();
        event.payload = msg;
        event.info = PushConfig.clientId;
        PushCore.Holder.getInstance().connectionController.a(H1e40f260._se_v1(EMPTY).intern() + PushConfig.clientId, event, false);
    }

    /**
     * The annotation only silences API-level lint checks. The call is passed straight to
     * PushManager2.dispatch.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private static void dispatchToManager(String intent, String action, String param, String key) {
        PushManager2.getInstance().dispatch(intent, action, param, key);
    }

    /**
     * Returns PushDispatcher's verification result for the app id, request and action, unchanged.
     */
    public static boolean checkWithService(String appid, String req, String action) {
        return PushDispatcher.getInstance().verify(appid, req, action);
    }

    /**
     * Returns whatever PushDispatcher.delegate reports for the JSON and task bean.
     */
    private static boolean delegateTask(JSONObject json, PushTaskBean bean) {
        return PushDispatcher.getInstance().delegate(json, bean);
    }

    // 读取 intent 中的 active 状态并更新 PushConfig。
    public static void handleNetworkIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // An intent without this extra, or with a false value, leaves the core state as it is.
        String activeKey = H1e40f260._se_v1(EMPTY).intern();
        if (intent.hasExtra(activeKey)) {
            boolean active = intent.getBooleanExtra(activeKey, false);
            LogUtil.log(H1e40f260._se_v1(EMPTY).intern() + active);
            if (!active) {
                return;
            }
            PushCore.Holder.getInstance();
            // This is the counterpart of handleIntentExtras. It activates the core, copies the
            // same kind of extra into pushExtra, and refreshes the manager only when
            // PushConfig.active reads true.
            PushCore.setActive(true);
            String extraKey = H1e40f260._se_v1(EMPTY).intern();
            PushConfig.pushExtra = intent.hasExtra(extraKey) ? intent.getStringExtra(extraKey) : EMPTY;
            if (PushConfig.active) {
                PushManager2.getInstance().refresh();
            }
        }
    }

    /**
     * Schedules a network check after a short random delay, unless a reconnect delay is already
     * set. Example: a reconnect delay of 5000 returns early, while 0 or 30000 schedules. A
     * negative value also returns, because it passes the <= 10000 test. The argument is only
     * logged.
     */
    public static void scheduleRetry(String poiHash) {
        LogUtil.log(H1e40f260._se_v1(EMPTY).intern() + poiHash);
        long heartbeatDelay = PushConfig.reconnectDelay;
        if (heartbeatDelay <= 10000L && heartbeatDelay != 0L) {
            LogUtil.log(H1e40f260._se_v1(EMPTY).intern() + PushConfig.reconnectDelay);
            return;
        }
        // Math.random() is in [0, 1), so the delay ranges from 1000 to 1099 ms. The spread keeps
        // repeated calls from firing at one fixed instant.
        int delay = (int) (Math.random() * 100 + 1000);
        LogUtil.log(H1e40f260._se_v1(EMPTY).intern() + PushConfig.reconnectDelay + H1e40f260._se_v1(EMPTY).intern() + delay);
        NetworkCheckTask.getInstance().scheduleAfter((long) delay);
    }

    /**
     * Compares the intent action with five fixed strings, and the first match wins. An action that
     * matches none does nothing. Any Throwable from the handlers is logged rather than passed on
     * to the caller.
     */
    private static void dispatchAction(Intent intent) {
        if (intent != null && intent.getAction() != null) {
            try {
                String action = intent.getAction();
                if (H1e40f260._se_v1(EMPTY).intern().equals(action)) {
                    resetState();
                } else if (H1e40f260._se_v1(EMPTY).intern().equals(action)) {
                    PushDispatcher.getInstance().handleIntent(intent);
                } else if (H1e40f260._se_v1(EMPTY).intern().equals(action)) {
                    // Schedule sync runs only when scheduleMode is nonzero.
                    if (SdkSettings.scheduleMode != 0) {
                        ScheduleManager.getInstance().sync();
                    }
                } else if (H1e40f260._se_v1(EMPTY).intern().equals(action)) {
                    // Sets serviceState to 1 and resets the dispatcher if it is busy. On API 26
                    // and above it also schedules a network check through scheduleRetry, which
                    // still honours the reconnect-delay test.
                    PushConfig.serviceState = 1;
                    PushDispatcher.getInstance();
                    if (PushDispatcher.isBusy()) {
                        PushDispatcher.getInstance().reset();
                    }
                    if (Build.VERSION.SDK_INT >= 26) {
                        String intentString = H1e40f260._se_v1(EMPTY).intern();
                        scheduleRetry(intentString);
                    }
                } else if (H1e40f260._se_v1(EMPTY).intern().equals(action)) {
                    // The counterpart action sets serviceState back to 0 and does nothing else.
                    PushConfig.serviceState = 0;
                }
            } catch (Throwable e) {
                LogUtil.log(H1e40f260._se_v1(EMPTY).intern() + e.toString());
            }
        }
    }

    /**
     * Lazy singleton with double-checked locking. The lock is taken only while the instance is
     * still null, and the second check stops two threads from both building it.
     */
    public static PushCommandHandler getInstance() {
        if (instance == null) {
            synchronized (PushCommandHandler.class) {
                if (instance == null) {
                    instance = new PushCommandHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Calls the controller's static reset step first, then resets the dispatcher only if it
     * reports busy, so an idle dispatcher is left alone.
     */
    public static void resetState() {
        PushCore.Holder.getInstance();
        ConnectionController.e();
        // 归零dispatcher
        PushDispatcher.getInstance();
        if (PushDispatcher.isBusy()) {
            LogUtil.log(H1e40f260._se_v1(EMPTY).intern(), new Object[0]);
            PushDispatcher.getInstance().reset();
        }
    }

    public static int requestSync() {
        LogUtil.log(H1e40f260._se_v1(EMPTY).intern(), new Object[0]);
        // Sends a FeedbackMessage with the last flag set to true, the only such call here, and
        // returns the controller's int result unchanged.
        return PushCore.Holder.getInstance().connectionController.a(H1e40f260._se_v1(EMPTY).intern() + PushConfig.clientId, new FeedbackMessage(), true);
    }

    /**
     * Resends at most one stored message per call: the first one that is under the retry limit and
     * at least 20 s old. Its stored copy gets a new timestamp and a higher retry count before the
     * send. Any exception, such as unparsable content, ends the whole pass and is only logged.
     */
    public static void resendPendingEvents() {
        String extraKey = H1e40f260._se_v1(EMPTY).intern();
        try {
            for (MessageRecord record : MessageStore.getInstance().messages) {
                // Records at maxRetryCount - 1 or higher are skipped. Example: with a limit of 3,
                // a record already retried twice is never sent again.
                if (record.retryCount >= SdkSettings.maxRetryCount - 1) {
                    LogUtil.log(H1e40f260._se_v1(EMPTY).intern() + record.retryCount + H1e40f260._se_v1(EMPTY).intern() + record.id);
                    continue;
                }
                // Example: a record stamped 100000 is due once the clock reaches 120000, and not
                // at 119999.
                if (record.timestamp + 20000L <= System.currentTimeMillis()) {
                    long now = System.currentTimeMillis();
                    JSONObject json = new JSONObject(record.content);
                    PublishMessage event = new PublishMessage();
                    event.flags = 128;
                    event.messageId = (int) now;
                    event.destination = H1e40f260._se_v1(EMPTY).intern();
                    if (json.has(extraKey)) {
                        // Base64 data stored under this key by the extra-data command is decoded
                        // back into the message's raw extra bytes.
                        event.extra = Base64.decode(json.optString(extraKey).getBytes(), Base64.DEFAULT);
                        json.remove(extraKey);
                    }
                    event.payload = record.content;
                    event.info = PushConfig.clientId;

                    LogUtil.log(H1e40f260._se_v1(EMPTY).intern() + record.content);
                    MessageStore messageStore = MessageStore.getInstance();
                    long id = record.id;
                    long updateTime = System.currentTimeMillis();
                    // The update is made on the store's own record, looked up by id, and written
                    // back on the executor. If the id is not found, the message is still sent
                    // without any bookkeeping.
                    MessageRecord stored = messageStore.getRecord(id);
                    if (stored != null) {
                        stored.timestamp = updateTime;
                        stored.retryCount++;
                        TaskExecutor.getInstance().submit(new MessageStore.UpdateTask(messageStore, MessageStore.toValues(stored), id), true, true);
                    }
                    PushCore.Holder.getInstance().connectionController.a(H1e40f260._se_v1(EMPTY).intern() + PushConfig.clientId, event, false);
                    return;
                }
            }
        } catch (Throwable e) {
            LogUtil.log(H1e40f260._se_v1(EMPTY).intern() + e.toString());
        }
    }

    /**
     * Sends a fixed-type message that carries the current time as a string. It is not saved in
     * MessageStore, and the message id is the truncated int of the same timestamp.
     */
    public static void sendTimeSync() {
        long now = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            String keyld = H1e40f260._se_v1(EMPTY).intern();
            String payload = H1e40f260._se_v1(EMPTY).intern();
            json.put(keyld, payload);
            String keyct = H1e40f260._se_v1(EMPTY).intern();
            json.put(keyct, String.valueOf(now));
        } catch (JSONException ignored) {
        }
        String msg = json.toString();
        PublishMessage event = new PublishMessage();
        event.flags = 128;
        event.messageId = (int) now;
        event.destination = H1e40f260._se_v1(EMPTY).intern();
        event.payload = msg;
        event.info = PushConfig.clientId;
        PushCore.Holder.getInstance().connectionController.a(H1e40f260._se_v1(EMPTY).intern() + PushConfig.clientId, event, false);
        LogUtil.log(H1e40f260._se_v1(EMPTY).intern(), new Object[0]);
    }

    public static void cleanOldLogFiles() {
        // Log directory path. Files are deleted by joining this path with the bare name, so the
        // path must end with a separator.
        String loc = H1e40f260._se_v1(EMPTY).intern();
        // 6 days
        int validDays = 6;
        File logs = new File(loc);
        if (!logs.exists()) {
            return;
        }
        // list() returns null when the path is not a readable directory, and the method then
        // stops.
        String[] files = logs.list();
        if (files == null) {
            return;
        }
        Locale locale = Locale.getDefault();
        String formatPattern = H1e40f260._se_v1(EMPTY).intern();
        SimpleDateFormat format = new SimpleDateFormat(formatPattern, locale);
        Date nowDate = new Date();
        // Formatting the current date and parsing it again trims it to the pattern's precision, so
        // both dates compare at the same precision.
        String nowDateStr = format.format(nowDate);
        String prefix = PushConfig.logFilePrefix;
        if (prefix == null) {
            prefix = H1e40f260._se_v1(EMPTY).intern();
        }
        for (String name : files) {
            int length = name.length();
            // The length tests accept only names exactly 15 characters longer than the prefix: one
            // separator, a 10-character date and a 4-character suffix. Example: with prefix "p"
            // the name must be 16 characters long, and the date is taken from index 2 up to index
            // 12.
            if (name.startsWith(prefix) && name.endsWith(H1e40f260._se_v1(EMPTY).intern()) && length > prefix.length() + 14 && prefix.equals(name.substring(0, length - 15))) {
                String dateStr = name.substring(prefix.length() + 1, length - 4);
                try {
                    Date date = format.parse(dateStr);
                    Date nowDate2 = format.parse(nowDateStr);
                    // Whole days between the dates, in absolute value, so a date in the future
                    // counts the same as one in the past. A file 7 days off is deleted and one 6
                    // days off is kept. Names that fail to parse are skipped.
                    long diff = Math.abs((nowDate2.getTime() - date.getTime()) / 86400000L);
                    if (diff > validDays) {
                        String path = loc + name;
                        File file = new File(path);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static void refreshLogs() {
        // Delegates to ConnectivityUtils.refresh.
        ConnectivityUtils.refresh();
    }

    public static void checkSessionExpiry() {
        // Nothing expires while logging is enabled. Otherwise, once nextCheckTime is in the past,
        // the stored enabled setting is switched off on every call.
        if (LogUtil.enabled) return;
        // 达到过期时间
        if (PushConfig.nextCheckTime < System.currentTimeMillis()) {
            SettingsStore.getInstance().setEnabled(false);
            boolean checkFlag = PushConfig.checkFlag;
        }
    }

    /**
     * Starts the startup task and the network-check task at most once each. Each flag stores the
     * submit result, so a failed submit is tried again on the next call. Services are started only
     * until initDone is set.
     */
    public static void initChannels() {
        if (!PushConfig.taskAReady) {
            PushConfig.taskAReady = TaskExecutor.getInstance().submit(StartupTask.getInstance(), false, true);
        }
        if (!PushConfig.taskBReady) {
            PushConfig.taskBReady = TaskExecutor.getInstance().submit(NetworkCheckTask.getInstance(), true, true);
        }
        if (!PushConfig.initDone) {
            PushCore.Holder.getInstance().initServices();
        }
    }

    private static boolean isEnabled() {
        return false;
    }

    @Override
    public final void onInit() {

    }

    @Override
    public final boolean onCommand(BaseMessage msg) {
        if (msg != null) {
            BaseAction action = handlers.get(msg.type);
            // These six message types are reported to ConnectionManager by class name, as proof
            // that the link is alive.
            if (msg instanceof ConnectResult || msg instanceof HeartbeatMessage || msg instanceof NotifyMessage
                    || msg instanceof BindPacket || msg instanceof FeedbackMessage || msg instanceof LoginResult) {
                LogUtil.log(H1e40f260._se_v1(EMPTY).intern() + msg.getClass().getName() + H1e40f260._se_v1(EMPTY).intern());
                ConnectionManager.getInstance().a(msg.getClass().getName());
            }
            if (msg instanceof HeartbeatMessage || msg instanceof NotifyMessage || msg instanceof BindPacket) {
                // Heartbeat, notify and bind replies clear the reconnect delay. After that,
                // scheduleRetry no longer returns early and schedules its check again.
                PushConfig.reconnectDelay = 0L;
                XfrManager.getInstance().getCurrentInfo().reset();
            }
            if (action != null) {
                action.handle(msg);
            }
            StartupTask.getInstance().scheduleNext();
            return true;
        }
        return false;
    }

    @Override
    public final boolean onEvent(Object ev) {
        // Always returns false, so the event is never marked as consumed. An outgoing BaseMessage
        // is passed on only when the controller exists.
        ConnectionController ctrl = PushCore.Holder.getInstance().connectionController;
        if (ev instanceof BaseMessage && ctrl != null) {
            BaseMessage msg = (BaseMessage) ev;
            ConnectionController.a(msg);
        } else if (ev instanceof DisconnectEvent) {
            LogUtil.log(H1e40f260._se_v1(EMPTY).intern(), new Object[0]);
            // Closes the current transfer record before the disconnect is broadcast, then syncs
            // it. Queued socket connection tasks are removed before a(false), so no connection
            // attempt still waiting in the queue runs against the new state.
            XfrManager.getInstance().getCurrentInfo().complete();
            XfrResult resultInfo = XfrManager.getInstance().getCurrentInfo();
            Dispatcher.getInstance().dispatch(Dispatcher.Event.DISCONNECTED);
            resultInfo.sync();
            if (ConnectionController.d()) {
                LogUtil.log(ConnectionController.TAG + H1e40f260._se_v1(EMPTY).intern());
            } else {
                LogUtil.log(ConnectionController.TAG + H1e40f260._se_v1(EMPTY).intern());
            }

            TaskQueue<Task> taskQueue = TaskExecutor.getInstance().taskQueue;
            if (taskQueue != null) {
                taskQueue.removeByType(SocketConnectionTask.class);
            }
            ConnectionController.a(false);
        } else if (ev instanceof NetworkEvent) {
            LogUtil.log(H1e40f260._se_v1(EMPTY).intern(), new Object[0]);
            // Lost network marks push inactive and pauses the manager only if it was active, and
            // always resets the codec state to -1.
            if (PushConfig.active) {
                PushConfig.active = false;
                LogUtil.log(H1e40f260._se_v1(EMPTY).intern(), new Object[0]);
                PushManager2.getInstance().pause();
            }
            CodecState.state = -1;
            // A reconnect through c() happens only when push is not stopped, the crypto helper is
            // initialized and sync is allowed. Every other case just logs why it stopped there.
            if (PushConfig.stopped) {
                LogUtil.log(ConnectionController.TAG + H1e40f260._se_v1(EMPTY).intern());
                LogServiceClient.getInstance().log(H1e40f260._se_v1(EMPTY).intern());
            } else if (CryptoHelper.isInitialized()) {
                if (PushConfig.syncAllowed) {
                    ConnectionController.c();
                } else {
                    LogUtil.log(ConnectionController.TAG + H1e40f260._se_v1(EMPTY).intern());
                }
            } else {
                LogUtil.log(ConnectionController.TAG + H1e40f260._se_v1(EMPTY).intern());
            }
        }
        return false;
    }

    @Override
    public final void onStop() {

    }

    /**
     * Reports device and client details, limited to a few times per day. Once more than a day has
     * passed since PushConfig.counter, the count in versionCode is reset to 0 and the window
     * restarts. Counts 0 through 5 pass, so up to six reports are queued per window. All errors
     * are swallowed.
     */
    public final void reportDeviceInfo() {
        try {
            long oneDay = 86400000L;
            if (((System.currentTimeMillis() - PushConfig.counter) - oneDay) > 0L) {
                SettingsStore.getInstance().setVersionCode(0);
                SettingsStore.getInstance().setCounter(System.currentTimeMillis());
            }
            if (PushConfig.versionCode <= 5) {
                SettingsStore.getInstance().setVersionCode(PushConfig.versionCode + 1);
                TaskExecutor.getInstance().submit(new BaseTask(0) {
                    private boolean firstRun = true;

                    @Override
                    public final void run() {
                        // Device values are fetched and saved first, so the getters used below
                        // read current data.
                        DeviceInfo.fetchAndSaveValue();
                        try {
                            ClientInfo info = new ClientInfo();
                            long time = info.timestamp;
                            JSONObject json = new JSONObject();
                            // Each nullable field is replaced with EMPTY, because org.json's put
                            // with a null value removes the key instead of storing it.
                            json.put(H1e40f260._se_v1(EMPTY).intern(), info.appVersion == null ? EMPTY : info.appVersion);
                            json.put(H1e40f260._se_v1(EMPTY).intern(), info.appId == null ? EMPTY : info.appId);
                            json.put(H1e40f260._se_v1(EMPTY).intern(), info.appKey == null ? EMPTY : info.appKey);
                            json.put(H1e40f260._se_v1(EMPTY).intern(), info.packageName == null ? EMPTY : info.packageName);
                            json.put(H1e40f260._se_v1(EMPTY).intern(), info.token == null ? EMPTY : info.token);
                            json.put(H1e40f260._se_v1(EMPTY).intern(), info.serviceUrl == null ? EMPTY : info.serviceUrl);
                            json.put(H1e40f260._se_v1(EMPTY).intern(), H1e40f260._se_v1(EMPTY).intern());
                            json.put(H1e40f260._se_v1(EMPTY).intern(), info.model == null ? EMPTY : info.model);
                            json.put(H1e40f260._se_v1(EMPTY).intern(), H1e40f260._se_v1(EMPTY).intern() + (info.channel == null ? EMPTY : info.channel));
                            json.put(H1e40f260._se_v1(EMPTY).intern(), info.region == null ? EMPTY : info.region);
                            json.put(H1e40f260._se_v1(EMPTY).intern(), info.sdkName == null ? EMPTY : info.sdkName);
                            json.put(H1e40f260._se_v1(EMPTY).intern(), info.osVersion == null ? EMPTY : info.osVersion);
                            json.put(H1e40f260._se_v1(EMPTY).intern(), info.deviceId == null ? EMPTY : info.deviceId);
                            json.put(H1e40f260._se_v1(EMPTY).intern(), DeviceInfo.getSecondDimString());
                            json.put(H1e40f260._se_v1(EMPTY).intern(), DeviceInfo.getThirdDimString());
                            json.put(H1e40f260._se_v1(EMPTY).intern(), TextUtils.isEmpty(info.secret) ? EMPTY : info.secret);
                            json.put(H1e40f260._se_v1(EMPTY).intern(), PushConfig.deviceId == null ? EMPTY : PushConfig.deviceId);

                            String pushServiceName = ProcessManager.Holder.getInstance().getServiceClass(PushConfig.context).getName();
                            // The service class is reported only when it is not the default class.
                            if (!PushConstants.DEFAULT_NAME.equals(pushServiceName)) {
                                json.put(H1e40f260._se_v1(EMPTY).intern(), pushServiceName);
                            }
                            ProcessManager.Holder.getInstance();
                            // 当前进程
                            String processName = ProcessManager.getProcessName(PushConfig.context);
                            json.put(H1e40f260._se_v1(EMPTY).intern(), processName);
                            json.put(H1e40f260._se_v1(EMPTY).intern(), ConnectivityUtils.isAlive(PushConfig.context) ? 1 : 0);
                            // Decodes the stored info with EMPTY as the fallback and strips every
                            // match of the fixed pattern before adding it.
                            json.put(H1e40f260._se_v1(EMPTY).intern(), SettingsReader.decodeText(PushConfig.encodedInfo, EMPTY).replaceAll(H1e40f260._se_v1(EMPTY).intern(), EMPTY));

                            // Wraps the details in an outer object with a fixed type tag, the
                            // ClientInfo timestamp as a string, and the inner object.
                            JSONObject json2 = new JSONObject();
                            json2.put(H1e40f260._se_v1(EMPTY).intern(), H1e40f260._se_v1(EMPTY).intern());
                            json2.put(H1e40f260._se_v1(EMPTY).intern(), String.valueOf(info.timestamp));
                            json2.put(H1e40f260._se_v1(EMPTY).intern(), json);
                            String info1 = json2.toString();
                            LogUtil.log(H1e40f260._se_v1(EMPTY).intern() + String.valueOf(info1));

                            MessageStore messageStore = MessageStore.getInstance();
                            if (messageStore != null) {
                                // Saved as record type 5, with the capture time as both
                                // timestamps, so resendPendingEvents can retry it later.
                                messageStore.saveMessage(new MessageRecord(time, info1, (byte) 5, time));
                            }

                            PublishMessage publish = new PublishMessage();
                            publish.flags = 128;
                            // The id is the ClientInfo time truncated to int, as in the other
                            // publish builders.
                            publish.messageId = (int) time;
                            publish.destination = H1e40f260._se_v1(EMPTY).intern();
                            publish.payload = info1;
                            publish.info = PushConfig.clientId;
                            PushCore.Holder.getInstance().connectionController.a(H1e40f260._se_v1(EMPTY).intern() + PushConfig.clientId, publish, false);
                            // When the two hosts differ, the secondary host is persisted after the
                            // report has been handed to the controller.
                            if (!SettingsReader.isEqual(PushConfig.primaryHost, PushConfig.secondaryHost)) {
                                SettingsStore.getInstance().setSecondaryHost(PushConfig.secondaryHost);
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                }, false, true);
            }
        } catch (Throwable ignored) {
        }
    }
}
