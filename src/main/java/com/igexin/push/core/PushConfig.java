package com.igexin.push.core;

import android.content.Context;

import com.igexin.base.util.SettingsReader;
import com.igexin.push.core.feedback.FeedbackReceiver;
import com.igexin.push.extension.mod.PushTaskBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/** The push SDK's runtime state, shared by its parts. */
public final class PushConfig {

    public static Context context;
    public static boolean debugEnabled;
    public static long debugUntil;
    /** Key of the settings and files codec. */
    public static String cryptKey;
    public static String storageKey;
    public static byte[] secretKey;
    public static volatile boolean networkAvailable;
    /** The SDK is on (a stored setting: turned off by a server command). */
    public static volatile boolean sdkEnabled = true;
    public static volatile boolean serviceEnabled;
    public static volatile boolean pushEnabled;
    /** Logged in: requests other than the handshake may be sent. */
    public static volatile boolean active;
    public static volatile boolean stopped;
    public static volatile boolean syncAllowed;
    /** The current reconnect back-off, in ms. */
    public static volatile long reconnectDelay;
    /** No reconnect before this time (ms). */
    public static volatile long pauseUntil;
    /** Silent hours: no connection from silentStart (hour of day) until silentEnd; equal hours: none. */
    public static volatile int silentStart;
    public static volatile int silentEnd;

    // identity and session (kept in the settings database)
    public static volatile String clientId;
    public static volatile String deviceId;
    /** Seed of the device id and of the settings key (none: generated). */
    public static String deviceSeed;
    public static String salt = "";
    public static volatile long sessionId;
    public static volatile String sessionToken;
    public static volatile String tokenCache;
    public static volatile String token;
    public static volatile String tokenAlias;
    public static volatile String randomId;
    public static volatile String clientAlias;
    public static volatile String savedValue;
    // settings (kept in the settings database)
    public static volatile boolean logEnabled;
    public static volatile long counter;
    public static volatile long lastCounter;
    public static volatile long heartbeatInterval;
    public static volatile long lastOnline;
    public static volatile long sessionTime;
    public static volatile long subscriptionId;
    public static volatile long activeTime;
    public static volatile long biUploadTime;
    public static volatile int retryCount;
    public static volatile int versionCode;
    public static volatile int fastCheckCount;
    public static volatile String serverHost;
    public static volatile String secondaryHost;
    public static volatile String serverTag;
    public static volatile String aliasTag;
    public static volatile String aliasA;
    public static volatile String aliasB;
    /** Stored address caches of the socket (A) and poll (B) lookups, and their results. */
    public static volatile String tagA;
    public static volatile String tagB;
    public static volatile String secretA;
    public static volatile String secretB;
    // the SDK's files and the device
    public static String packageName;
    public static String infoFilePath;
    public static String infoPrefix = "";
    public static long infoTime;
    public static String dataFilePath;
    public static String dataContent;
    /** The folder downloaded images are saved in (a path ending in a separator). */
    public static String imageDir;
    public static long lastWriteTime;
    public static byte[] xorKey = new byte[0];
    public static String deviceTag;
    public static String deviceModel;
    public static String deviceRules;
    public static String configuredPackages;
    public static String excludedNames;
    public static String preferredPackage;
    // the app and the client (the manifest and the start)
    public static String appId;
    public static String appKey;
    public static String appVersion;
    public static String channel;
    public static String region;
    public static String sdkName;
    public static String secret;
    public static String urlSuffix;
    public static String clientExtra;
    /** Base64 text of extra client info for the device report. */
    public static String encodedInfo;
    /** Where the name of the app's own push Service is kept. */
    public static String cacheFilePath;
    public static String logFilePrefix;
    public static String primaryHost;
    // the core's run
    public static volatile String loginAccount;
    public static volatile String pushExtra;
    public static volatile boolean restarting;
    public static volatile boolean initDone;
    public static volatile boolean taskAReady;
    public static volatile boolean taskBReady;
    public static volatile boolean sessionSynced;
    public static volatile boolean checkFlag;
    public static volatile int serviceState;
    public static volatile int feedbackCount;
    public static volatile long bindRequestTime;
    public static volatile long sessionUpdateTime;
    public static volatile long lastStartupTime;
    public static volatile long lastSyncTime;
    public static volatile long lastUploadTime;
    public static volatile long nextCheckTime;
    /** Feedback already sent (task, message and action), with its time. */
    public static final Map<String, Long> feedbackCache = new ConcurrentHashMap<>();
    /** The push tasks whose actions run (PushDispatcher), by task and message id (joinWithSeparator). */
    public static final Map<String, PushTaskBean> taskMap = new ConcurrentHashMap<>();
    /** The id of the notification each task shows, by task id. */
    public static final Map<String, Integer> notificationIdMap = new ConcurrentHashMap<>();
    /** The key a push action appends to the page it opens. */
    public static volatile String urlKey;
    /** A feedback intent names this class; the core hands it on naming its own. */
    public static String feedbackClassName = FeedbackReceiver.class.getName();
    public static String coreClassName = PushConstants.DEFAULT_NAME;
    /** The dispatcher is running: work is handed to it rather than to a thread of its own. */
    public static final AtomicBoolean running = new AtomicBoolean();

    private PushConfig() {
    }

    /** A new session: its id and the token derived from it. */
    public static void updateSessionId(long id) {
        sessionId = id;
        sessionToken = SettingsReader.deriveKey(String.valueOf(id));
    }
}
