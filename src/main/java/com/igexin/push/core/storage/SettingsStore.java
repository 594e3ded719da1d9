/*
 * Keeps the push client's settings in one SQLite key-value table and mirrors them into static
 * fields of PushConfig. Rows are keyed by small integer codes. Some values are plain text; others
 * are byte blobs that are decrypted with PushConfig.cryptKey, which loadSettings must set before
 * any blob is read. load reads every row into PushConfig, fills gaps from LocalFileStore or newly
 * generated values, and writes the derived values back. save writes a fixed subset directly, while
 * each setter changes PushConfig at once and queues a StoreTask on TaskExecutor that writes the
 * row later.
 */
package com.igexin.push.core.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import static apkmanager.stringen.v1.StringDecoder._se_v1;

import com.igexin.base.common.crypto.Codec;
import com.igexin.b.a.log.LogUtil;
import com.igexin.base.core.task.TaskExecutor;
import com.igexin.base.util.SettingsReader;
import com.igexin.push.core.PushConfig;
import com.igexin.push.schedule.timer.NetworkCheckTask;
import com.igexin.push.schedule.timer.PollingTask;
import com.igexin.push.strategy.PushRuntime;
import com.igexin.push.task.StoreTask;
import com.igexin.push.util.CryptoHelper;
import com.igexin.push.util.DeviceInfo;
import com.igexin.push.util.LocalFileStore;

import java.util.Random;
import java.util.UUID;

/**
 * Singleton that acts as the DatabaseLifecycle for the settings table; load and save receive the
 * open database, while setters reach it through the database field of each queued StoreTask.
 */
public class SettingsStore implements DatabaseLifecycle {
    public static final String LOG_PREFIX;
    /**
     * Integer codes stored in the key column. The set of keys tested in load decides how a row is
     * read: listed keys are read as blobs and decrypted, all others as text. A new key must be
     * added to that set if it is written with writeBlobRecord.
     */
    private static final int KEY_DEVICE_ID = 3;
    private static final int KEY_TIME = 1;
    private static final int KEY_CID = 2;
    private static final int KEY_ENABLED = 4;
    private static final int KEY_COUNTER = 6;
    private static final int KEY_HEARTBEAT = 8;
    private static final int KEY_LAST_ONLINE = 11;
    private static final int KEY_SESSION_TIME = 12;
    private static final int KEY_TOKEN_A = 13;
    private static final int KEY_PROFILE_ID = 14;
    private static final int KEY_LOGGING = 15;
    private static final int KEY_ACTIVE_TIME = 16;
    private static final int KEY_TOKEN = 17;
    private static final int KEY_RETRY = 18;
    private static final int KEY_CLIENT_ALIAS = 19;
    private static final int KEY_GUID = 20;
    private static final int KEY_NOTIFY_TIME = 21;
    private static final int KEY_SECRET_A = 22;
    private static final int KEY_SECRET_B = 23;
    private static final int KEY_CRYPT_KEY = 25;
    private static final int KEY_SUBS = 32;
    private static final int KEY_TAG_FLAG = 31;
    private static final int KEY_TAG = 30;
    private static final int KEY_DEBUG = 40;
    private static final int KEY_SERVER_HOST = 46;
    private static final int KEY_VERSION = 47;
    private static final int KEY_SECONDARY_HOST = 48;
    private static final int KEY_TAG_ALT = 49;
    private static final int KEY_ALIAS_TAG = 50;
    private static final int KEY_UPLOAD_URL = 51;
    private static final int KEY_SERVER_TAG = 52;
    /**
     * volatile is what makes the double-checked locking in getInstance correct; without it another
     * thread could see the reference before the constructor's writes.
     */
    private static volatile SettingsStore instance;
    /**
     * Set by restoreSettings and checked at the end of load, which clears it and rewrites the
     * identity rows once; it starts false, so load alone does not rewrite them.
     */
    public boolean needsPersist;

    static {
        // Prepended to every log line this class writes.
        LOG_PREFIX = "";
    }

    private SettingsStore() {
        // private constructor for singleton
    }

    // return the singleton instance, thread-safe via double-checked locking
    public static SettingsStore getInstance() {
        // The first check avoids taking the lock once the instance exists; the second, inside the
        // lock, stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (SettingsStore.class) {
                if (instance == null) {
                    instance = new SettingsStore();
                }
            }
        }
        return instance;
    }

    /**
     * Public entry point used by the StoreTask bodies below to write text rows.
     */
    public static void replaceStringRecord(SQLiteDatabase db, int key, String value) {
        writeStringRecord(db, key, value);
    }

    // upsert a blob value by key using replace semantics
    public static void writeBlobRecord(SQLiteDatabase db, int key, byte[] value) {
        // Both value forms share one table: the key column gets the integer code and the value
        // column gets the bytes as given, so callers must already have encoded them.
        // SQLiteDatabase.replace inserts the row, or overwrites an existing row when it conflicts
        // on a unique column.
        ContentValues vals = new ContentValues();
        vals.put(_se_v1("").intern(), Integer.valueOf(key));
        vals.put(_se_v1("").intern(), value);
        db.replace(_se_v1("").intern(), null, vals);
    }

    // update session credentials and immediately sync all settings
    private boolean updateIdentity(String token, String sessionId, long statusCode) {
        // The statusCode argument becomes the session id. clientId is filled only when it is
        // empty, so an existing client id survives; syncSettings then queues the write of
        // clientId, sessionId and sessionToken.
        PushConfig.sessionId = statusCode;

        if (TextUtils.isEmpty(PushConfig.clientId)) {
            PushConfig.clientId = sessionId;
        }

        PushConfig.sessionToken = token;
        return syncSettings();
    }

    // read an encrypted blob from setting table by key, decrypt and return bytes (null if absent)
    public static byte[] readBlobRecord(SQLiteDatabase db, int key) {
        // Column whose blob is read back; the same name is passed to getColumnIndex below.
        String col = _se_v1("").intern();
        Cursor cur = null;

        byte[] value;
        try {
            // The selection is built by appending the key's decimal text to a fixed prefix with no
            // selection arguments; for KEY_GUID the appended text is "20". Only the first matching
            // row is read.
            cur = db.query(
                    _se_v1("").intern(),
                    new String[]{col},
                    _se_v1("").intern() + String.valueOf(key),
                    null, null, null, null
            );

            // A missing row returns null, which every caller treats as "nothing stored" and leaves
            // PushConfig unchanged.
            if (cur == null || !cur.moveToFirst()) {
                return null;
            }

            // Decryption uses PushConfig.cryptKey, so loadSettings must have run first. A wrong
            // key, a bad blob or any other exception makes the method return null instead of
            // throwing.
            value = Codec.decrypt(cur.getBlob(cur.getColumnIndex(col)), PushConfig.cryptKey);
        } catch (Exception e) {
            return null;
        } finally {
            // The finally block closes the cursor on every path, including the early returns
            // above.
            if (cur != null) {
                cur.close();
            }
        }

        return value;
    }

    // read a plain-text string from setting table by key, return it or null
    public static String readStringRecord(SQLiteDatabase db, int key) {
        // Same lookup as readBlobRecord, but the value comes back as stored text with no
        // decryption.
        String col = _se_v1("").intern();
        Cursor cur = null;

        String value;
        try {
            cur = db.query(
                    _se_v1("").intern(),
                    new String[]{col},
                    _se_v1("").intern() + String.valueOf(key),
                    null, null, null, null
            );

            if (cur == null || !cur.moveToFirst()) {
                return null;
            }

            // A SQL NULL value comes back as null here, which callers handle like a missing row.
            value = cur.getString(cur.getColumnIndex(col));
        } catch (Exception e) {
            return null;
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return value;
    }

    // write a plain-text string to setting table by key using replace semantics
    private static void writeStringRecord(SQLiteDatabase db, int key, String value) {
        // Counterpart of writeBlobRecord for text rows; a null value is stored as SQL NULL through
        // ContentValues.
        ContentValues vals = new ContentValues();
        vals.put(_se_v1("").intern(), Integer.valueOf(key));
        vals.put(_se_v1("").intern(), value);
        db.replace(_se_v1("").intern(), null, vals);
    }

    // decrypt cryptKey from setting table; fall back to deviceSeed-derived key if absent
    public static void loadSettings(SQLiteDatabase db) {
        // Finds the stored crypt key row through a selection argument. The stored blob is
        // decrypted with a key derived from the app's package name, so the row only decrypts for
        // the same package.
        String col = _se_v1("").intern();
        Cursor cur = null;

        try {
            cur = db.query(_se_v1("").intern(), new String[]{col}, _se_v1("").intern(), new String[]{_se_v1("").intern()}, null, null, null);
            if (cur != null && cur.moveToFirst()) {
                // On success this overwrites any cryptKey already in memory; when no row exists or
                // decryption fails, the catch leaves the earlier value in place.
                PushConfig.cryptKey = new String(
                        Codec.decrypt(
                                cur.getBlob(cur.getColumnIndex(col)),
                                SettingsReader.deriveKey(PushConfig.context.getPackageName())
                        )
                );
            }
        } catch (Exception e) {
            // Leave cryptKey unset on failure.
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        // Fallback used only when no key is known: cryptKey is derived from PushConfig.deviceSeed,
        // or from a fixed string when the seed is null. Every later blob read and load's blob
        // branch depend on this value.
        if (PushConfig.cryptKey == null) {
            String seed = PushConfig.deviceSeed;
            if (seed == null) {
                seed = _se_v1("").intern();
            }
            PushConfig.cryptKey = SettingsReader.deriveKey(seed);
        }

        LogUtil.log(LOG_PREFIX + _se_v1("").intern());
    }

    // restore session ID, token, device ID, client ID, host URLs, and alias from setting table
    private void restoreSettings(SQLiteDatabase db) {
        // Marks that load should rewrite the identity rows next time it runs.
        needsPersist = true;
        // The marker string in empty stands for "no value" in stored rows: text equal to it
        // becomes null, and numeric fields read 0.
        String empty = _se_v1("").intern();
        loadSettings(db);
        // KEY_TIME holds the session id as decimal text inside a blob. The marker maps to 0; a
        // parse failure leaves sessionId unchanged, yet the log line still runs.
        byte[] val = readBlobRecord(db, KEY_TIME);
        String s;

        if (val != null) {
            try {
                s = new String(val);

                if (s.equals(empty)) {
                    PushConfig.sessionId = 0L;
                } else {
                    PushConfig.sessionId = Long.parseLong(s);
                }
            } catch (Exception e) {
                // Leave sessionId at its current value on failure.
            }

            LogUtil.log(LOG_PREFIX + _se_v1("").intern() + PushConfig.sessionId);
        }

        // The KEY_GUID row feeds two fields, tokenCache and sessionToken, which stay equal after
        // this step.
        val = readBlobRecord(db, KEY_GUID);
        if (val != null) {
            s = new String(val);

            if (s.equals(empty)) {
                s = null;
            }

            PushConfig.tokenCache = s;
            PushConfig.sessionToken = s;
            LogUtil.log(LOG_PREFIX + _se_v1("").intern() + s);
        }

        // Text rows follow one pattern: an empty or absent row leaves PushConfig untouched, the
        // marker clears the field to null, and any other text is copied.
        s = readStringRecord(db, KEY_DEVICE_ID);
        if (!TextUtils.isEmpty(s)) {
            String currentDeviceId = s;
            if (s.equals(empty)) {
                currentDeviceId = null;
            }
            PushConfig.deviceId = currentDeviceId;
        }

        s = readStringRecord(db, KEY_CID);
        if (!TextUtils.isEmpty(s)) {
            String clientId = s;
            if (s.equals(empty)) {
                clientId = null;
            }
            PushConfig.clientId = clientId;
        }

        s = readStringRecord(db, KEY_SERVER_HOST);
        if (!TextUtils.isEmpty(s)) {
            String serverHost = s;
            if (s.equals(empty)) {
                serverHost = null;
            }
            PushConfig.serverHost = serverHost;
        }

        s = readStringRecord(db, KEY_SECONDARY_HOST);
        if (!TextUtils.isEmpty(s)) {
            String secondaryHost = s;
            if (s.equals(empty)) {
                secondaryHost = null;
            }
            PushConfig.secondaryHost = secondaryHost;
        }

        // The KEY_UPLOAD_URL row is stored in PushConfig.aliasTag; setUploadUrl and load use the
        // same pairing.
        s = readStringRecord(db, KEY_UPLOAD_URL);
        if (!TextUtils.isEmpty(s)) {
            String aliasTag = s;
            if (s.equals(empty)) {
                aliasTag = null;
            }
            PushConfig.aliasTag = aliasTag;
        }
    }

    // build deviceId from the device seed (or a generated value) and the current time; truncate if too long
    public static void generateDeviceId() {
        // Used only as the log message prefix in the two catch blocks below.
        String empty = _se_v1("").intern();
        String secret = PushConfig.deviceSeed;
        String dim;

        // A seed that is missing or 8 characters or shorter is replaced. Below API 26 the
        // replacement comes from DeviceInfo.getSecondDimString. From API 26 it comes from a key
        // derived from 15 random digits, the salt and a random UUID, with plain random digits as
        // the fallback if that throws.
        if (TextUtils.isEmpty(secret) || secret.length() <= 8) {
            if (Build.VERSION.SDK_INT < 26) {
                secret = _se_v1("").intern() + DeviceInfo.getSecondDimString();
            } else {
                try {
                    secret = _se_v1("").intern() + SettingsReader.deriveKey(generateRandomDigits() + PushConfig.salt + UUID.randomUUID());
                } catch (Throwable e) {
                    LogUtil.log(LOG_PREFIX + empty + e.toString());
                    secret = _se_v1("").intern() + generateRandomDigits();
                }
            }
        }

        dim = _se_v1("").intern();
        // deviceId is a fixed prefix, the secret, a fixed separator and the current time in
        // milliseconds, so two calls give different ids even with the same seed.
        PushConfig.deviceId = new StringBuilder(dim).append(secret).append(_se_v1("").intern()).append(System.currentTimeMillis()).toString();

        // Ids of 64 or more characters are cut to their first 62. A 70-character id becomes 62
        // characters, while a 63-character id is left as is.
        if (PushConfig.deviceId.length() >= 64) {
            try {
                PushConfig.deviceId = PushConfig.deviceId.substring(0, 62);
            } catch (Throwable e) {
                LogUtil.log(LOG_PREFIX + empty + e.toString());
            }
        }
    }

    // read client ID (KEY_CID) from setting table and store in PushConfig
    private static void loadAppKey(SQLiteDatabase db) {
        // Same null-marker pattern as restoreSettings, applied to the client id alone.
        String s = readStringRecord(db, KEY_CID);
        if (!TextUtils.isEmpty(s)) {
            if (s.equals(_se_v1("").intern())) {
                s = null;
            }
            PushConfig.clientId = s;
        }
    }

    // encode a string's bytes with CryptoHelper for blob storage
    public static byte[] toEncodedBytes(String s) {
        // Blobs written by setters and by syncSettings are produced here from the string's
        // default-charset bytes; a null string throws from getBytes.
        return CryptoHelper.decryptPayload(s.getBytes());
    }

    public static void refreshIdentity() {
        // Writes the info file first, then checks the stored content.
        LocalFileStore.writeInfoFile();
        String s = LocalFileStore.readFileContent();
        // Content of 5 characters or fewer counts as missing and is written again. That is the
        // same length rule load uses before accepting a client id from this file.
        if (s == null || s.length() <= 5) {
            LocalFileStore.writeContent();
        }
    }

    // read KEY_UPLOAD_URL from setting table and store in PushConfig.aliasTag
    private static void loadUploadUrl(SQLiteDatabase db) {
        // The upload URL row is read into aliasTag, matching restoreSettings.
        String s = readStringRecord(db, KEY_UPLOAD_URL);
        if (!TextUtils.isEmpty(s)) {
            if (s.equals(_se_v1("").intern())) {
                s = null;
            }
            PushConfig.aliasTag = s;
        }
    }

    private boolean setHeartbeatInterval(long interval) {
        // An unchanged interval returns false and queues nothing.
        if (interval == PushConfig.heartbeatInterval) {
            return false;
        }
        PushConfig.heartbeatInterval = interval;
        // The task reads PushConfig.heartbeatInterval when it runs, not when it is queued, so a
        // later change made before it runs is the value stored. The return value is whatever
        // submit reports.
        return TaskExecutor.getInstance().submit(new StoreTask() {
            @Override
            public final void run() {
                SettingsStore.replaceStringRecord(database, SettingsStore.KEY_HEARTBEAT,
                        String.valueOf(PushConfig.heartbeatInterval));
            }
        }, false, true);
    }

    private boolean setSessionTime(long sessionTime) {
        // Unchanged values return false without a write.
        if (PushConfig.sessionTime == sessionTime) {
            return false;
        }
        PushConfig.sessionTime = sessionTime;
        TaskExecutor.getInstance().submit(new StoreTask() {
            @Override
            public final void run() {
                SettingsStore.replaceStringRecord(database, SettingsStore.KEY_SESSION_TIME,
                        String.valueOf(PushConfig.sessionTime));
            }
        }, false, true);

        // Unlike most setters, this returns true once the value changed, whatever submit reported.
        return true;
    }

    private boolean setServerTag(String serverTag) {
        // No equality check here, so every call queues a write, and a null tag is stored as SQL
        // NULL.
        PushConfig.serverTag = serverTag;
        return TaskExecutor.getInstance().submit(new StoreTask() {
            @Override
            public final void run() {
                SettingsStore.replaceStringRecord(database, SettingsStore.KEY_SERVER_TAG,
                        PushConfig.serverTag);
            }
        }, false, true);
    }

    private void scheduleSync() {
        // syncSettings itself queues a task, so this queues a task whose only job is to queue the
        // sync task.
        TaskExecutor.getInstance().submit(new StoreTask() {
            @Override
            public final void run() {
                SettingsStore.this.syncSettings();
            }
        }, false, true);
    }

    // read primary server host (KEY_SERVER_HOST) from setting table and store in PushConfig.serverHost
    private static void loadServerHost(SQLiteDatabase db) {
        // Same null-marker pattern for the primary server host.
        String s = readStringRecord(db, KEY_SERVER_HOST);
        if (!TextUtils.isEmpty(s)) {
            if (s.equals(_se_v1("").intern())) {
                s = null;
            }
            PushConfig.serverHost = s;
        }
    }

    private boolean setLastCounter(long lastCounter) {
        // An unchanged counter returns false and queues nothing.
        if (lastCounter == PushConfig.lastCounter) {
            return false;
        }
        PushConfig.lastCounter = lastCounter;
        return TaskExecutor.getInstance().submit(new StoreTask() {
            @Override
            public final void run() {
                // lastCounter is stored under KEY_ACTIVE_TIME, and load reads that key back into
                // lastCounter, so the pairing must stay the same on both sides.
                SettingsStore.replaceStringRecord(database, SettingsStore.KEY_ACTIVE_TIME,
                        String.valueOf(PushConfig.lastCounter));
            }
        }, false, true);
    }

    private static byte[] encodeString(String s) {
        // Same transform as toEncodedBytes.
        return CryptoHelper.decryptPayload(s.getBytes());
    }

    private static void checkDeviceIdentity() {
        // Same steps as refreshIdentity: write the info file, then rewrite the content if it is 5
        // characters or fewer.
        LocalFileStore.writeInfoFile();

        String s = LocalFileStore.readFileContent();
        if (s == null || s.length() <= 5) {
            LocalFileStore.writeContent();
        }
    }

    private static void loadSecondaryHost(SQLiteDatabase db) {
        // Same null-marker pattern for the secondary host.
        String s = readStringRecord(db, KEY_SECONDARY_HOST);
        if (!TextUtils.isEmpty(s)) {
            if (s.equals(_se_v1("").intern())) {
                s = null;
            }
            PushConfig.secondaryHost = s;
        }
    }

    private boolean setSubscriptionId(long subscriptionId) {
        // An unchanged id returns false without a write.
        if (PushConfig.subscriptionId == subscriptionId) {
            return false;
        }
        PushConfig.subscriptionId = subscriptionId;
        return TaskExecutor.getInstance().submit(new StoreTask() {
            @Override
            public final void run() {
                SettingsStore.replaceStringRecord(database, SettingsStore.KEY_SUBS,
                        String.valueOf(PushConfig.subscriptionId));
            }
        }, false, true);
    }

    private boolean setClientAlias(String clientAlias) {
        // A null or empty alias returns false, so this setter cannot clear the stored alias.
        if (TextUtils.isEmpty(clientAlias)) {
            return false;
        }
        PushConfig.clientAlias = clientAlias;
        return TaskExecutor.getInstance().submit(new StoreTask() {
            @Override
            public final void run() {
                // Written as an encoded blob because KEY_CLIENT_ALIAS is in load's blob set; a
                // text write here would fail to decrypt on the next load.
                SettingsStore.writeBlobRecord(database, SettingsStore.KEY_CLIENT_ALIAS,
                        SettingsStore.toEncodedBytes(PushConfig.clientAlias));
            }
        }, false, true);
    }

    private static String generateRandomDigits() {
        // Gives exactly 15 characters, each a digit 0 to 9, and leading zeros are kept, so
        // "048213957106634" is a possible result.
        StringBuilder sb = new StringBuilder();
        long seed = new Random().nextLong();
        Random rng = new Random(Math.abs(seed));

        for (int i = 0; i < 15; i++) {
            sb.append(rng.nextInt(10));
        }

        return sb.toString();
    }

    // read device ID (KEY_DEVICE_ID) from setting table and store in PushConfig
    private static void loadDeviceId(SQLiteDatabase db) {
        // Same null-marker pattern for the device id.
        String s = readStringRecord(db, KEY_DEVICE_ID);

        if (!TextUtils.isEmpty(s)) {
            String deviceId = s;
            if (s.equals(_se_v1("").intern())) {
                deviceId = null;
            }
            PushConfig.deviceId = deviceId;
        }
    }

    private boolean setUploadUrl(String uploadUrl) {
        // The URL goes into aliasTag and is written under KEY_UPLOAD_URL, the key that load maps
        // back to aliasTag.
        PushConfig.aliasTag = uploadUrl;
        return TaskExecutor.getInstance().submit(new StoreTask() {
            @Override
            public final void run() {
                SettingsStore.replaceStringRecord(database, SettingsStore.KEY_UPLOAD_URL,
                        PushConfig.aliasTag);
            }
        }, false, true);
    }

    // reset session state, generate a new deviceId, and reset connectState
    private static void resetState() {
        String tokenLocation = PushConfig.sessionToken;
        LogUtil.log(LOG_PREFIX + _se_v1("").intern() + PushConfig.sessionToken);
        // The old device id is dropped, and generateDeviceId then builds a new one from the seed
        // and current time.
        PushConfig.deviceId = null;
        generateDeviceId();
        SettingsStore ss = getInstance();
        // The id is copied into a final local, so the task stores the id made here even if
        // PushConfig.deviceId changes before it runs.
        final String did = PushConfig.deviceId;
        TaskExecutor.getInstance().submit(new StoreTask() {
            @Override
            public final void run() {
                SettingsStore.replaceStringRecord(database, SettingsStore.KEY_DEVICE_ID, did);
            }
        }, false, true);
        // resetIdentity zeroes sessionId, sets sessionToken to the marker and queues the sync that
        // writes both.
        getInstance().resetIdentity();
        // The network check clock is restarted with elapsedRealtime, which is not affected by
        // changes to the wall clock.
        PushConfig.fastCheckCount = 0;
        NetworkCheckTask.getInstance().lastRealtime = SystemClock.elapsedRealtime();
    }

    private static void loadWallTime(SQLiteDatabase db) {
        // Reads the KEY_TIME blob into sessionId; a parse failure leaves the previous value, and
        // the log line runs either way.
        byte[] val = readBlobRecord(db, KEY_TIME);
        if (val != null) {
            try {
                String s = new String(val);

                if (s.equals("")) {
                    PushConfig.sessionId = 0L;
                } else {
                    PushConfig.sessionId = Long.parseLong(s);
                }
            } catch (Exception e) {
            }

            LogUtil.log(LOG_PREFIX + _se_v1("").intern() + PushConfig.sessionId);
        }
    }

    private boolean setTokenAlias(String forwardedId) {
        // forwardedId must not be null, since equals is called on it; returns true when the alias
        // changed, whatever submit reported.
        if (!forwardedId.equals(PushConfig.tokenAlias)) {
            PushConfig.tokenAlias = forwardedId;
            TaskExecutor.getInstance().submit(new StoreTask() {
                @Override
                public final void run() {
                    SettingsStore.replaceStringRecord(database, SettingsStore.KEY_TOKEN_A,
                            PushConfig.tokenAlias);
                }
            }, false, true);
            return true;
        }

        return false;
    }

    // read session token (KEY_GUID) from setting table and store in both tokenCache and sessionToken
    private static void loadGuid(SQLiteDatabase db) {
        // Sets tokenCache and sessionToken together, as restoreSettings and load do for this key.
        byte[] val = readBlobRecord(db, KEY_GUID);
        if (val != null) {
            String s = new String(val);
            if (s.equals(_se_v1("").intern())) {
                s = null;
            }
            PushConfig.tokenCache = s;
            PushConfig.sessionToken = s;
            LogUtil.log(LOG_PREFIX + _se_v1("").intern() + s);
        }
    }

    public boolean queueSetting(String uid) {
        // Writes uid as the stored device id without changing PushConfig.deviceId, so memory and
        // table can differ until the next load.
        return TaskExecutor.getInstance().submit(new StoreTask() {
            @Override
            public final void run() {
                SettingsStore.replaceStringRecord(database, SettingsStore.KEY_DEVICE_ID, uid);
            }
        }, false, true);
    }

    @Override
    public final void load(SQLiteDatabase db) {
        // Marker string that means "no value" in stored rows.
        String empty = _se_v1("").intern();
        // Must run first: the blob branch below decrypts with the cryptKey that this call sets.
        loadSettings(db);
        Cursor cur = null;

        try {
            // Every row is read as two columns, with column 0 the integer key and column 1 the
            // value, in the order named by the last argument.
            cur = db.query(
                    _se_v1("").intern(),
                    new String[]{_se_v1("").intern(), _se_v1("").intern()},
                    null, null, null, null,
                    _se_v1("").intern()
            );

            if (cur != null) {
                while (cur.moveToNext()) {
                    int key = cur.getInt(0);
                    String plain;
                    byte[] blob;

                    try {
                        // These keys hold encrypted blobs; every other key is read as text. A read
                        // or decrypt failure is logged and skips only that row.
                        if (key == KEY_TIME || key == KEY_PROFILE_ID || key == KEY_CLIENT_ALIAS
                                || key == KEY_GUID || key == KEY_CRYPT_KEY || key == KEY_SECRET_A
                                || key == KEY_SECRET_B || key == KEY_TAG_FLAG || key == KEY_TAG
                                || key == KEY_ALIAS_TAG || key == KEY_TAG_ALT) {
                            blob = cur.getBlob(1);
                            if (blob != null) {
                                blob = Codec.decrypt(blob, PushConfig.cryptKey);
                            }
                            plain = null;
                        } else {
                            plain = cur.getString(1);
                            blob = null;
                        }
                    } catch (Throwable t) {
                        LogUtil.log(LOG_PREFIX + _se_v1("").intern() + t.toString());
                        continue;
                    }

                    // Rows with no usable value are skipped, so the cases below can use plain or
                    // blob without a null check.
                    if (blob == null && plain == null) {
                        continue;
                    }

                    switch (key) {
                        // Unlike restoreSettings, a session id that fails to parse is reset to 0
                        // here.
                        case KEY_TIME: {
                            String s = new String(blob);
                            try {
                                if (s.equals(empty)) {
                                    PushConfig.sessionId = 0L;
                                } else {
                                    PushConfig.sessionId = Long.parseLong(s);
                                }
                            } catch (Exception e) {
                                PushConfig.sessionId = 0L;
                            }
                            break;
                        }
                        case KEY_CID: {
                            String s = plain;
                            if (s.equals(empty)) {
                                s = null;
                            }
                            PushConfig.clientId = s;
                            break;
                        }
                        case KEY_DEVICE_ID: {
                            String dev = plain;
                            if (dev.equals(empty)) {
                                dev = null;
                            }
                            PushConfig.deviceId = dev;
                            break;
                        }
                        case KEY_ENABLED:
                            // True for the marker or for any case of "true"; every other text
                            // gives false.
                            PushConfig.logEnabled = plain.equals(empty) || Boolean.parseBoolean(plain);
                            break;
                        case KEY_COUNTER:
                            // Numeric rows map the marker to 0. A parse failure here is not caught
                            // per row: it jumps to the outer catch, and the remaining rows are not
                            // read.
                            PushConfig.counter = plain.equals(empty) ? 0L : Long.parseLong(plain);
                            break;
                        case KEY_HEARTBEAT:
                            PushConfig.heartbeatInterval = plain.equals(empty) ? 0L : Long.parseLong(plain);
                            break;
                        case KEY_DEBUG: {
                            // Enabled only when the text is not the marker and parses as true.
                            // Enabling starts polling during load itself.
                            boolean enabled = false;
                            if (!plain.equals(empty) && Boolean.parseBoolean(plain)) {
                                enabled = true;
                            }
                            PushRuntime.Holder.getInstance().enabled = enabled;

                            LogUtil.log(_se_v1("").intern()
                                    + String.valueOf(enabled));

                            if (enabled) {
                                PollingTask.SingletonHolder.getInstance().startPolling();
                            }
                            break;
                        }
                        case KEY_LAST_ONLINE:
                            PushConfig.lastOnline = plain.equals(empty) ? 0L : Long.parseLong(plain);
                            break;
                        case KEY_SESSION_TIME:
                            PushConfig.sessionTime = plain.equals(empty) ? 0L : Long.parseLong(plain);
                            break;
                        case KEY_TOKEN_A: {
                            String s = plain;
                            if (s.equals(empty)) {
                                s = null;
                            }
                            PushConfig.tokenAlias = s;
                            break;
                        }
                        case KEY_PROFILE_ID:
                            // No marker check here; an empty or marker value is replaced by a
                            // generated id after the loop.
                            PushConfig.randomId = new String(blob);
                            break;
                        case KEY_LOGGING:
                            // The marker leaves sdkEnabled at its current value instead of
                            // clearing it.
                            if (!plain.equals(empty)) {
                                PushConfig.sdkEnabled = Boolean.parseBoolean(plain);
                            }
                            break;
                        case KEY_ACTIVE_TIME:
                            PushConfig.lastCounter = plain.equals(empty) ? 0L : Long.parseLong(plain);
                            break;
                        case KEY_TOKEN: {
                            String s = plain;
                            if (s.equals(empty)) {
                                s = null;
                            }
                            PushConfig.token = s;
                            break;
                        }
                        case KEY_RETRY:
                            // Parsed as an int, so text outside the int range throws and stops the
                            // read.
                            PushConfig.retryCount = plain.equals(empty) ? 0 : Integer.parseInt(plain);
                            break;
                        case KEY_CLIENT_ALIAS: {
                            String s = new String(blob);
                            if (s.equals(empty)) {
                                s = null;
                            }
                            PushConfig.clientAlias = s;
                            break;
                        }
                        case KEY_GUID: {
                            String s = new String(blob);
                            if (s.equals(empty)) {
                                s = null;
                            }
                            PushConfig.tokenCache = s;
                            PushConfig.sessionToken = s;
                            break;
                        }
                        case KEY_NOTIFY_TIME:
                            // Stored under KEY_NOTIFY_TIME but held in activeTime; setActiveTime
                            // writes the same key.
                            PushConfig.activeTime = plain.equals(empty) ? 0L : Long.parseLong(plain);
                            break;
                        case KEY_SECRET_A: {
                            String s = new String(blob);
                            if (s.equals(empty)) {
                                s = null;
                            }
                            PushConfig.secretA = s;
                            LogUtil.log(LOG_PREFIX + _se_v1("").intern() + PushConfig.secretA);
                            break;
                        }
                        case KEY_SECRET_B: {
                            String s = new String(blob);
                            if (s.equals(empty)) {
                                s = null;
                            }
                            PushConfig.secretB = s;
                            LogUtil.log(LOG_PREFIX + _se_v1("").intern() + PushConfig.secretB);
                            break;
                        }
                        case KEY_TAG: {
                            String s = new String(blob);
                            if (s.equals(empty)) {
                                s = null;
                            }
                            PushConfig.tagA = s;
                            LogUtil.log(LOG_PREFIX + _se_v1("").intern() + PushConfig.tagA);
                            break;
                        }
                        case KEY_TAG_FLAG: {
                            String s = new String(blob);
                            if (s.equals(empty)) {
                                s = null;
                            }
                            PushConfig.tagB = s;
                            LogUtil.log(LOG_PREFIX + _se_v1("").intern() + PushConfig.tagB);
                            break;
                        }
                        case KEY_SUBS:
                            PushConfig.subscriptionId = plain.equals(empty) ? 0L : Long.parseLong(plain);
                            break;
                        case KEY_SERVER_HOST: {
                            String s = plain;
                            if (s.equals(empty)) {
                                s = null;
                            }
                            PushConfig.serverHost = s;
                            break;
                        }
                        case KEY_VERSION:
                            PushConfig.versionCode = plain.equals(empty) ? 0 : Integer.parseInt(plain);
                            break;
                        case KEY_SECONDARY_HOST: {
                            String s = plain;
                            if (s.equals(empty)) {
                                s = null;
                            }
                            PushConfig.secondaryHost = s;
                            break;
                        }
                        case KEY_TAG_ALT: {
                            String s = new String(blob);
                            if (s.equals(empty)) {
                                s = null;
                            }
                            PushConfig.aliasA = s;
                            LogUtil.log(LOG_PREFIX + _se_v1("").intern() + PushConfig.aliasA);
                            break;
                        }
                        case KEY_ALIAS_TAG: {
                            String s = new String(blob);
                            if (s.equals(empty)) {
                                s = null;
                            }
                            PushConfig.aliasB = s;
                            LogUtil.log(LOG_PREFIX + _se_v1("").intern() + PushConfig.aliasB);
                            break;
                        }
                        case KEY_UPLOAD_URL: {
                            String s = plain;
                            if (s.equals(empty)) {
                                s = null;
                            }
                            PushConfig.aliasTag = s;
                            break;
                        }
                        case KEY_SERVER_TAG: {
                            String s = plain;
                            // empty.equals(s) tolerates a null s, though rows with null text were
                            // already skipped above.
                            if (empty.equals(s)) {
                                s = null;
                            }
                            PushConfig.serverTag = s;
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // a malformed row ends the read
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        // Without a stored session id, a timestamp from LocalFileStore is used. A nonzero value is
        // adopted and written back as an encoded blob, so the next load finds it in the table.
        if (PushConfig.sessionId == 0L) {
            long legacyTime = LocalFileStore.readTimestamp();
            if (legacyTime != 0L) {
                PushConfig.sessionId = legacyTime;
                writeBlobRecord(db, KEY_TIME, CryptoHelper.decryptPayload(String.valueOf(legacyTime).getBytes()));
            }
        }
        // A missing token is taken from the id kept by LocalFileStore and written back under
        // KEY_GUID.
        if (PushConfig.sessionToken == null) {
            String legacy = LocalFileStore.loadStoredId();
            if (legacy != null) {
                PushConfig.tokenCache = legacy;
                PushConfig.sessionToken = legacy;
                writeBlobRecord(db, KEY_GUID, CryptoHelper.decryptPayload(legacy.getBytes()));
            }
        }
        // If there is still no token but there is a session id, tokenCache is derived from the
        // id's text. The write below reads sessionToken, so PushConfig.updateSessionId must leave
        // it non-null or getBytes throws.
        if (PushConfig.sessionToken == null && PushConfig.sessionId != 0L) {
            PushConfig.tokenCache = SettingsReader.deriveKey(String.valueOf(PushConfig.sessionId));
            PushConfig.updateSessionId(PushConfig.sessionId);
            writeBlobRecord(db, KEY_GUID, CryptoHelper.decryptPayload(PushConfig.sessionToken.getBytes()));
        }
        // token equals the placeholder or does not match the expected pattern: rebuild it from sessionId or clear it
        if (_se_v1("").intern().equals(PushConfig.sessionToken)
                || (PushConfig.sessionToken != null
                    && !PushConfig.sessionToken.matches(_se_v1("").intern()))) {
            // A token equal to the marker or failing the pattern is rebuilt through the instance
            // updateSessionId, which also queues the KEY_TIME and KEY_GUID writes. tokenCache then
            // follows the rebuilt token.
            if (PushConfig.sessionId != 0L) {
                getInstance().updateSessionId(PushConfig.sessionId);
                PushConfig.tokenCache = PushConfig.sessionToken;
                LocalFileStore.saveEncodedClientId();
            } else {
                // With no session id to rebuild from, the identity is cleared: tokenCache is null,
                // the token holds the marker and sessionId is 0.
                PushConfig.tokenCache = null;
                PushConfig.sessionToken = empty;
                PushConfig.sessionId = 0L;
            }
        }

        // A missing or marker profile id is replaced by a generated one and stored at once as an
        // encoded blob.
        if (TextUtils.isEmpty(PushConfig.randomId) || empty.equals(PushConfig.randomId)) {
            PushConfig.randomId = SettingsReader.generateId();
            byte[] idBytes = PushConfig.randomId.getBytes();
            writeBlobRecord(db, KEY_PROFILE_ID, CryptoHelper.decryptPayload(idBytes));
        }

        String checkCid = LocalFileStore.readFileContent();
        // A client id from the file is accepted only when longer than 5 characters, so "abc12" is
        // ignored and "abc123" is used.
        if (PushConfig.clientId == null && checkCid != null && checkCid.length() > 5) {
            PushConfig.clientId = checkCid;
            writeStringRecord(db, KEY_CID, checkCid);
        }

        // Still no device id: one is generated and written directly, because load already has the
        // database and needs no queued task.
        if (PushConfig.deviceId == null) {
            generateDeviceId();
            writeStringRecord(db, KEY_DEVICE_ID, PushConfig.deviceId);
        }
        // The flag is cleared before the writes, so the rewrite happens once per restoreSettings
        // call.
        if (needsPersist) {
            needsPersist = false;

            // The crypt key is stored encrypted with the package-derived key, the same key
            // loadSettings uses to read it back.
            if (!TextUtils.isEmpty(PushConfig.cryptKey)) {
                writeBlobRecord(db, KEY_CRYPT_KEY,
                        Codec.encrypt(PushConfig.cryptKey.getBytes(),
                                SettingsReader.deriveKey(PushConfig.context.getPackageName())));
            }
            if (PushConfig.sessionId != 0L) {
                writeBlobRecord(
                        db,
                        KEY_TIME,
                        CryptoHelper.decryptPayload(String.valueOf(PushConfig.sessionId).getBytes())
                );
            }
            if (!TextUtils.isEmpty(PushConfig.sessionToken)) {
                writeBlobRecord(db, KEY_GUID, CryptoHelper.decryptPayload(PushConfig.sessionToken.getBytes()));
            }
            // The client id is rewritten only when longer than 5 characters, matching the file
            // check above.
            if (!TextUtils.isEmpty(PushConfig.clientId) && PushConfig.clientId.length() > 5) {
                writeStringRecord(db, KEY_CID, PushConfig.clientId);
            }
            if (!TextUtils.isEmpty(PushConfig.deviceId)) {
                writeStringRecord(db, KEY_DEVICE_ID, PushConfig.deviceId);
            }
            if (!TextUtils.isEmpty(PushConfig.serverHost)) {
                writeStringRecord(db, KEY_SERVER_HOST, PushConfig.serverHost);
            }
            if (!TextUtils.isEmpty(PushConfig.aliasTag)) {
                writeStringRecord(db, KEY_UPLOAD_URL, PushConfig.aliasTag);
            }
            if (!TextUtils.isEmpty(PushConfig.secondaryHost)) {
                writeStringRecord(db, KEY_SECONDARY_HOST, PushConfig.secondaryHost);
            }
        }
    }

    public final boolean setRetryCount(int retryCount) {
        // No equality check, so every call queues a write.
        PushConfig.retryCount = retryCount;
        return TaskExecutor.getInstance().submit(new StoreTask() {
            @Override
            public final void run() {
                SettingsStore.replaceStringRecord(database, SettingsStore.KEY_RETRY, String.valueOf(PushConfig.retryCount));
            }
        }, false, true);
    }

    public final boolean updateSessionId(long sessionId) {
        // PushConfig is updated before the task is queued. When the task runs it writes the
        // current sessionId and sessionToken, so a null token at that time makes toEncodedBytes
        // throw.
        PushConfig.updateSessionId(sessionId);
        return TaskExecutor.getInstance().submit(new StoreTask() {
            @Override
            public final void run() {
                SettingsStore.writeBlobRecord(database, KEY_TIME, CryptoHelper.decryptPayload(String.valueOf(PushConfig.sessionId).getBytes()));
                SettingsStore.writeBlobRecord(database, KEY_GUID, SettingsStore.toEncodedBytes(PushConfig.sessionToken));
                LocalFileStore.writeInfoFile();
            }
        }, false, true);
    }

    public final boolean setClientId(String uid) {
        // Besides writing KEY_CID, the task rewrites LocalFileStore content when it is 5
        // characters or fewer, as refreshIdentity does.
        PushConfig.clientId = uid;
        return TaskExecutor.getInstance().submit(new StoreTask() {
            @Override
            public final void run() {
                SettingsStore.replaceStringRecord(database, SettingsStore.KEY_CID, PushConfig.clientId);
                String content = LocalFileStore.readFileContent();
                if (content == null || content.length() <= 5) {
                    LocalFileStore.writeContent();
                }
            }
        }, false, true);
    }

    public final boolean saveTag(String tag, boolean flagged) {
        // A null or empty tag returns false. flagged selects tagB and KEY_TAG_FLAG; otherwise tagA
        // and KEY_TAG are used.
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        String b1 = _se_v1("").intern();
        if (flagged) {
            if (tag.equals(PushConfig.tagB)) {
                return false;
            }
            // The marker sets the field to null but is still written as an encoded blob, and load
            // maps it back to null. Because the field is then null, sending the marker again is
            // not seen as a duplicate and queues another write.
            PushConfig.tagB = !tag.equals(b1) ? tag : null;
            return TaskExecutor.getInstance().submit(new StoreTask() {
                @Override
                public final void run() {
                    SettingsStore.writeBlobRecord(database, SettingsStore.KEY_TAG_FLAG, SettingsStore.toEncodedBytes(tag));
                }
            }, false, true);
        }
        // A tag equal to the current tagA returns false without a write.
        if (tag.equals(PushConfig.tagA)) {
            return false;
        }
        PushConfig.tagA = !tag.equals(b1) ? tag : null;
        return TaskExecutor.getInstance().submit(new StoreTask() {
            @Override
            public final void run() {
                SettingsStore.writeBlobRecord(database, SettingsStore.KEY_TAG, SettingsStore.toEncodedBytes(tag));
            }
        }, false, true);
    }

    // update the enabled flag in PushConfig and persist it
    public final boolean setEnabled(boolean enabled) {
        // An unchanged flag returns false. Disabling also turns logging off at once, before the
        // row is written.
        if (PushConfig.sdkEnabled == enabled) {
            return false;
        }

        PushConfig.sdkEnabled = enabled;
        if (!enabled) {
            LogUtil.disableLog();
        }
        return TaskExecutor.getInstance().submit(new StoreTask() {
            @Override
            public final void run() {
                // Written under KEY_LOGGING, which load reads back into sdkEnabled.
                SettingsStore.replaceStringRecord(database, SettingsStore.KEY_LOGGING, String.valueOf(PushConfig.sdkEnabled));
            }
        }, false, true);
    }

    @Override
    public final void close() {
    }

    @Override
    public final void save(SQLiteDatabase sqLiteDatabase) {
        // Unlike the setters, save writes synchronously. Session id and token are encrypted with
        // Codec.encrypt and cryptKey, and sessionToken and cryptKey must be non-null or getBytes
        // throws.
        byte[] sessionIdBytes = Codec.encrypt(String.valueOf(PushConfig.sessionId).getBytes(), PushConfig.cryptKey);
        int keyTime = KEY_TIME;
        long seq = PushConfig.sessionId;
        writeBlobRecord(sqLiteDatabase, keyTime, sessionIdBytes);
        // The remaining flags and numbers are written as text, matching load's text branch for
        // these keys.
        writeStringRecord(sqLiteDatabase, KEY_ENABLED, String.valueOf(PushConfig.logEnabled));
        writeStringRecord(sqLiteDatabase, KEY_HEARTBEAT, String.valueOf(PushConfig.heartbeatInterval));
        writeStringRecord(sqLiteDatabase, KEY_SUBS, String.valueOf(PushConfig.subscriptionId));
        writeStringRecord(sqLiteDatabase, KEY_DEVICE_ID, PushConfig.deviceId);
        writeStringRecord(sqLiteDatabase, KEY_LAST_ONLINE, String.valueOf(PushConfig.lastOnline));
        writeStringRecord(sqLiteDatabase, KEY_SESSION_TIME, String.valueOf(PushConfig.sessionTime));
        byte[] encToken = Codec.encrypt(PushConfig.sessionToken.getBytes(), PushConfig.cryptKey);
        int keyCid = KEY_GUID;
        String clientId = PushConfig.clientId;
        writeBlobRecord(sqLiteDatabase, keyCid, encToken);
        writeStringRecord(sqLiteDatabase, KEY_CID, clientId);
        String appPackage = PushConfig.cryptKey;
        // The crypt key itself is wrapped with the package-derived key, as in load, so
        // loadSettings can recover it on the next start.
        writeBlobRecord(sqLiteDatabase, KEY_CRYPT_KEY, Codec.encrypt(appPackage.getBytes(), SettingsReader.deriveKey(PushConfig.context.getPackageName())));
    }

    public final boolean setVersionCode(int versionCode) {
        // An unchanged version returns false without a write.
        if (PushConfig.versionCode == versionCode) {
            return false;
        }

        PushConfig.versionCode = versionCode;
        return TaskExecutor.getInstance().submit(new StoreTask() {
            @Override
            public final void run() {
                SettingsStore.replaceStringRecord(database, SettingsStore.KEY_VERSION, String.valueOf(PushConfig.versionCode));
            }
        }, false, true);
    }

    public final boolean setActiveTime(long activeTime) {
        PushConfig.activeTime = activeTime;
        LogUtil.log(LOG_PREFIX + _se_v1("").intern() + activeTime);

        return TaskExecutor.getInstance().submit(new StoreTask() {
            @Override
            public final void run() {
                // The task writes the captured parameter, not the field, so a later change to
                // PushConfig.activeTime does not alter what this task stores.
                SettingsStore.replaceStringRecord(database, SettingsStore.KEY_NOTIFY_TIME, String.valueOf(activeTime));
            }
        }, false, true);
    }

    public final boolean setServerHost(String serverHost) {
        // No equality check; a null host is written as SQL NULL.
        PushConfig.serverHost = serverHost;
        return TaskExecutor.getInstance().submit(new StoreTask() {
            @Override
            public final void run() {
                SettingsStore.replaceStringRecord(database, SettingsStore.KEY_SERVER_HOST, PushConfig.serverHost);
            }
        }, false, true);
    }

    public final boolean saveSecret(String value, boolean secondary) {
        // A null value returns false. secondary selects secretB and KEY_SECRET_B; otherwise
        // secretA and KEY_SECRET_A. The marker clears the field to null but is still stored, as in
        // saveTag.
        if (value == null) return false;
        String b = _se_v1("").intern();
        if (secondary) {
            if (value.equals(PushConfig.secretB)) {
                return false;
            }
            PushConfig.secretB = !value.equals(b) ? value : null;
            return TaskExecutor.getInstance().submit(new StoreTask() {
                @Override
                public final void run() {
                    SettingsStore.writeBlobRecord(database, SettingsStore.KEY_SECRET_B, SettingsStore.toEncodedBytes(value));
                }
            }, false, true);
        }
        if (value.equals(PushConfig.secretA)) {
            return false;
        }
        PushConfig.secretA = !value.equals(b) ? value : null;
        return TaskExecutor.getInstance().submit(new StoreTask() {
            @Override
            public final void run() {
                SettingsStore.writeBlobRecord(database, SettingsStore.KEY_SECRET_A, SettingsStore.toEncodedBytes(value));
            }
        }, false, true);
    }

    public final boolean saveDebugFlag(boolean logEnabled) {
        // Only the stored flag changes; PushRuntime is not updated here, and load applies the
        // value, including starting polling, on the next read.
        return TaskExecutor.getInstance().submit(new StoreTask() {
            @Override
            public final void run() {
                SettingsStore.replaceStringRecord(database, SettingsStore.KEY_DEBUG, String.valueOf(logEnabled));
            }
        }, false, true);
    }

    public final boolean resetIdentity() {
        // After this, sessionId is 0 and sessionToken is the marker. The token check in load
        // treats a marker token with a zero session id as a cleared identity.
        PushConfig.sessionId = 0L;
        PushConfig.sessionToken = _se_v1("").intern();
        return syncSettings();
    }

    public final boolean setLastOnline(long lastOnline) {
        // An unchanged time returns false without a write.
        if (lastOnline == PushConfig.lastOnline) {
            return false;
        }
        PushConfig.lastOnline = lastOnline;
        return TaskExecutor.getInstance().submit(new StoreTask() {
            @Override
            public final void run() {
                SettingsStore.replaceStringRecord(database, SettingsStore.KEY_LAST_ONLINE, String.valueOf(PushConfig.lastOnline));
            }
        }, false, true);
    }

    public final boolean setSecondaryHost(String secondaryHost) {
        // No equality check; a null host is written as SQL NULL.
        PushConfig.secondaryHost = secondaryHost;
        return TaskExecutor.getInstance().submit(new StoreTask() {
            @Override
            public final void run() {
                SettingsStore.replaceStringRecord(database, SettingsStore.KEY_SECONDARY_HOST, PushConfig.secondaryHost);
            }
        }, false, true);
    }

    public final boolean saveAlias(String newAlias, boolean addAlias) {
        // A null alias returns false. addAlias selects aliasB and KEY_ALIAS_TAG; otherwise aliasA
        // and KEY_TAG_ALT.
        if (newAlias == null) {
            return false;
        }
        String keep = _se_v1("").intern();
        String stored = newAlias;
        if (newAlias.equals(keep)) {
            stored = null;
        }
        if (addAlias) {
            // TextUtils.equals is null-safe, so a field cleared to null by an earlier marker never
            // matches and the new alias is accepted.
            if (TextUtils.equals(PushConfig.aliasB, newAlias)) return false;
            PushConfig.aliasB = stored;
        } else {
            if (TextUtils.equals(PushConfig.aliasA, newAlias)) return false;
            PushConfig.aliasA = stored;
        }
        LogUtil.log(LOG_PREFIX + _se_v1("").intern() + addAlias + _se_v1("").intern() + newAlias);
        return TaskExecutor.getInstance().submit(new StoreTask() {
            @Override
            public final void run() {
                // The raw alias, including the marker, is what gets stored; load maps the marker
                // back to null.
                SettingsStore.writeBlobRecord(database, addAlias ? SettingsStore.KEY_ALIAS_TAG : SettingsStore.KEY_TAG_ALT, SettingsStore.toEncodedBytes(newAlias));
            }
        }, false, true);
    }

    public final boolean syncSettings() {
        // The task reads clientId, sessionId and sessionToken when it runs, then ensures the
        // LocalFileStore content. A null sessionToken at that time throws in toEncodedBytes.
        return TaskExecutor.getInstance().submit(new StoreTask() {
            @Override
            public final void run() {
                SettingsStore.replaceStringRecord(database, KEY_CID, PushConfig.clientId);
                SettingsStore.writeBlobRecord(database, KEY_TIME, SettingsStore.toEncodedBytes(String.valueOf(PushConfig.sessionId)));
                SettingsStore.writeBlobRecord(database, KEY_GUID, SettingsStore.toEncodedBytes(PushConfig.sessionToken));
                SettingsStore.refreshIdentity();
            }
        }, false, true);
    }

    public final boolean setCounter(long counter) {
        // An unchanged counter returns false without a write.
        if (counter == PushConfig.counter) {
            return false;
        }
        PushConfig.counter = counter;
        return TaskExecutor.getInstance().submit(new StoreTask() {
            @Override
            public final void run() {
                SettingsStore.replaceStringRecord(database, KEY_COUNTER, String.valueOf(PushConfig.counter));
            }
        }, false, true);
    }

    public final boolean setToken(String token) {
        // token must not be null, since equals is called on it. An unchanged token returns false
        // without a write.
        if (token.equals(PushConfig.token)) {
            return false;
        }

        PushConfig.token = token;
        return TaskExecutor.getInstance().submit(new StoreTask() {
            @Override
            public final void run() {
                SettingsStore.replaceStringRecord(database, SettingsStore.KEY_TOKEN, String.valueOf(PushConfig.token));
            }
        }, false, true);
    }
}
