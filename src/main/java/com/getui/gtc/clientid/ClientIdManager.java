/*
 * Resolves and keeps the client id (cid) for the app. init() reads app settings from manifest
 * meta-data and registers them with ServerManager. It then looks for a cid in the config store and
 * after that in an encrypted file on external storage. If neither has one, it picks a request id
 * (a stored generated id, a device id, or a newly made id), uses it as cid at once, and asks
 * ConfigFetcher for the real value. The asynchronous result replaces cid, notifies registered
 * callbacks when it differs, and is written back to both the store and the file.
 */
package com.getui.gtc.clientid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.H1e40f260;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.db.ConfigCenter;
import com.getui.gtc.db.MetaTable;
import com.getui.gtc.device.StoredIdReader;
import com.getui.gtc.dim.device.DeviceIdProvider;
import com.getui.gtc.net.ConfigFetcher;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.crypt.CryptoHelper;
import com.getui.gtc.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class ClientIdManager {

    /**
     * Defaults to the context's package name, and init() may replace it with a meta-data value.
     * The cid file name built by getCidFilePath still uses the context's package name, not this
     * field.
     */
    public static String packageName = GtcProvider.context().getPackageName();

    public static String appId;

    public static String appKey;

    public static String appSecret;

    /**
     * Starts from a built-in value and is overwritten by init() only when the matching meta-data
     * entry is non-empty. apiHostBackup below follows the same rule.
     */
    public static String apiHost = H1e40f260._se_v1("").intern();

    public static String apiHostBackup = H1e40f260._se_v1("").intern();

    /**
     * 等待 CID 结果的回调
     * 如果结果和请求的 CID 不一致，则通知该列表保存的回调
     */
    private static final List<GtcIdCallback> callbacks = new ArrayList<>();

    /**
     * 缓存cid
     */
    public static volatile String cid;

    /**
     * 存储产生的动态id
     */
    public static String generatedId;

    /**
     * Filled lazily by init() from StoredIdReader, then shared preferences, then DeviceIdProvider.
     * It is only looked up when there is neither a cached cid nor a generated id.
     */
    public static String deviceId;

    /**
     * Reads configuration and makes sure cid holds a value, either a cached one or a request id
     * whose real value is fetched in the background.
     */
    public static void init() {
        try {
            // GET_META_DATA is needed here; without it metaData stays null and every manifest
            // override below is skipped.
            ApplicationInfo appInfo = GtcProvider.context().getPackageManager().getApplicationInfo(GtcProvider.context().getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                String appId = appInfo.metaData.getString(H1e40f260._se_v1("").intern());
                if (!TextUtils.isEmpty(appId)) {
                    ClientIdManager.appId = appId;
                }
                String appKey = appInfo.metaData.getString(H1e40f260._se_v1("").intern());
                if (!TextUtils.isEmpty(appKey)) {
                    ClientIdManager.appKey = appKey;
                }
                String appSecret = appInfo.metaData.getString(H1e40f260._se_v1("").intern());
                if (!TextUtils.isEmpty(appSecret)) {
                    ClientIdManager.appSecret = appSecret;
                }
                String apiHost = appInfo.metaData.getString(H1e40f260._se_v1("").intern());
                if (!TextUtils.isEmpty(apiHost)) {
                    ClientIdManager.apiHost = apiHost;
                }
                String apiHostBackup = appInfo.metaData.getString(H1e40f260._se_v1("").intern());
                if (!TextUtils.isEmpty(apiHostBackup)) {
                    ClientIdManager.apiHostBackup = apiHostBackup;
                }
                // Several meta-data keys are tried in turn, and the first non-empty one replaces
                // packageName. If all are empty, packageName keeps its default.
                String val = appInfo.metaData.getString(H1e40f260._se_v1("").intern());
                if (TextUtils.isEmpty(val)) {
                    val = appInfo.metaData.getString(H1e40f260._se_v1("").intern());
                }
                if (TextUtils.isEmpty(val)) {
                    val = appInfo.metaData.getString(H1e40f260._se_v1("").intern());
                }
                if (TextUtils.isEmpty(val)) {
                    val = appInfo.metaData.getString(H1e40f260._se_v1("").intern());
                }
                if (TextUtils.isEmpty(val)) {
                    val = appInfo.metaData.getString(H1e40f260._se_v1("").intern());
                }
                if (TextUtils.isEmpty(val)) {
                    val = appInfo.metaData.getString(H1e40f260._se_v1("").intern());
                }
                if (TextUtils.isEmpty(val)) {
                    val = appInfo.metaData.getString(H1e40f260._se_v1("").intern());
                }
                if (TextUtils.isEmpty(val)) {
                    val = appInfo.metaData.getString(H1e40f260._se_v1("").intern());
                }
                if (TextUtils.isEmpty(val)) {
                    val = appInfo.metaData.getString(H1e40f260._se_v1("").intern());
                }
                if (!TextUtils.isEmpty(val)) {
                    packageName = val;
                }
            }
        } catch (Throwable t) {
            // A failure here is only logged, and init goes on with whatever fields were already
            // set.
            LogUtil.error(t);
        }
        Map<String, List<String>> configMap = new HashMap<>();
        try {
            // Each credential is split into a list for the server map. If the field is still null,
            // split throws NullPointerException, and the catch stores a list split from a fixed
            // fallback string instead.
            configMap.put(H1e40f260._se_v1("").intern(), Arrays.asList(appId.split(H1e40f260._se_v1("").intern())));
        } catch (Throwable ignored) {
            configMap.put(H1e40f260._se_v1("").intern(), Arrays.asList(H1e40f260._se_v1("").intern().split(H1e40f260._se_v1("").intern())));
        }
        try {
            configMap.put(H1e40f260._se_v1("").intern(), Arrays.asList(appSecret.split(H1e40f260._se_v1("").intern())));
        } catch (Throwable ignored) {
            configMap.put(H1e40f260._se_v1("").intern(), Arrays.asList(H1e40f260._se_v1("").intern().split(H1e40f260._se_v1("").intern())));
        }
        try {
            configMap.put(H1e40f260._se_v1("").intern(), Arrays.asList(appKey.split(H1e40f260._se_v1("").intern())));
        } catch (Throwable ignored) {
            configMap.put(H1e40f260._se_v1("").intern(), Arrays.asList(H1e40f260._se_v1("").intern().split(H1e40f260._se_v1("").intern())));
        }
        // 添加内置配置
        ServerManager.addBuildInServerMap(configMap);
        ServerManager.updateConfigServerMap();

        // 参数优先级：入参 -> 配置存储 -> 文件
        if (TextUtils.isEmpty(cid)) {
            // The store is checked before the file, so the file is read only when the store has no
            // cid.
            cid = ConfigCenter.ConfigCenterInstance.getInstance().store.cid;
        }
        if (TextUtils.isEmpty(cid)) {
            cid = readCachedCid();
        }
        // With no cached cid, the request id is chosen in this order: the generated id, then the
        // device id, then a newly generated id.
        if (TextUtils.isEmpty(cid)) {
            if (TextUtils.isEmpty(generatedId)) {
                generatedId = ConfigCenter.ConfigCenterInstance.getInstance().store.generatedId;
            }
            String requestId;
            if (TextUtils.isEmpty(generatedId)) {
                if (TextUtils.isEmpty(deviceId)) {
                    Context context = GtcProvider.context();
                    String storedId = StoredIdReader.read(context);
                    if (TextUtils.isEmpty(storedId)) {
                        // Used when StoredIdReader finds nothing. The null default lets the next
                        // line fall through to DeviceIdProvider.
                        storedId = context.getSharedPreferences(H1e40f260._se_v1("").intern(), 0)
                                .getString(H1e40f260._se_v1("").intern(), null);
                    }
                    deviceId = TextUtils.isEmpty(storedId) ? DeviceIdProvider.get(context) : storedId;
                }
                if (!TextUtils.isEmpty(deviceId)) {
                    requestId = deviceId;
                } else {
                    // The new id is a prefix, then the MD5 hex of a random UUID, the current time
                    // and the package name, then the hex code of that hash's last character.
                    long num = System.currentTimeMillis();
                    StringBuilder builder = new StringBuilder();
                    builder.append(H1e40f260._se_v1("").intern());
                    String seed = GtcProvider.context().getPackageName();
                    String s = CryptoHelper.md5Hex(UUID.randomUUID().toString() + H1e40f260._se_v1("").intern() + num + H1e40f260._se_v1("").intern() + seed);
                    builder.append(s);
                    // The last character's code is appended in hex. For example, 'a' (97) gives
                    // "61"; codes below 16 get padding first, so the suffix stays two digits.
                    char c = s.charAt(s.length() - 1);
                    if (c < 16) {
                        builder.append(H1e40f260._se_v1("").intern());
                    }
                    builder.append(Integer.toHexString(c));
                    generatedId = builder.toString();
                    MetaTable store = ConfigCenter.ConfigCenterInstance.getInstance().store;
                    String newId = generatedId;
                    // The in-memory field is updated only when the persistent put succeeds, so the
                    // store object and its storage stay in step.
                    if (store.put(9, newId)) {
                        store.generatedId = newId;
                    }
                    requestId = generatedId;
                }
            } else {
                requestId = generatedId;
            }
            // cid gets the request id right away, so callers have a value before the server
            // answers; fetchCid may replace it later.
            cid = requestId;
            fetchCid(requestId);
        }
        Log.d(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern() + cid);
    }

    /**
     * 添加回调，存储起来，成功后回调结果
     *
     * @param callback 回调
     */
    public static void addCallback(GtcIdCallback callback) throws RemoteException {
        // The callback hears the current cid immediately and is kept so that a differing fetch
        // result can reach it too. Callbacks added after a result stay listed until another result
        // arrives.
        if (callback != null) {
            callback.onSuccess(cid);
            callbacks.add(callback);
        }
    }

    /**
     * Encrypts the cid and writes it to the file from getCidFilePath, replacing any old content.
     * Nothing is written if the file cannot be created, and errors are only logged.
     */
    public static void saveCid(String cid) {
        ReadWriteLock lock = new ReentrantReadWriteLock();
        Lock writeLock = lock.writeLock();
        FileOutputStream fos = null;
        try {
            if (writeLock.tryLock()) {
                File file = new File(getCidFilePath());
                boolean create = false;
                if (!file.exists()) {
                    create = file.createNewFile();
                } else {
                    create = true;
                }
                if (create) {
                    fos = new FileOutputStream(getCidFilePath());
                    byte[] cidEncrypted = CryptoHelper.encryptBytes(cid.getBytes(H1e40f260._se_v1("").intern()));
                    fos.write(cidEncrypted);
                }
            }
        } catch (Throwable e) {
            LogUtil.fileLogThrowable(e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ex) {
                    LogUtil.fileLogThrowable(ex);
                }
            }
            writeLock.unlock();
        }
    }

    /**
     * Returns the live list rather than a copy, so clearing it in fetchCid empties what
     * addCallback filled.
     */
    public static List<GtcIdCallback> getCallbacks() {
        return callbacks;
    }

    /**
     * Asks ConfigFetcher for the cid that belongs to requestCid, then stores the answer in memory,
     * the config store and the cid file.
     */
    private static void fetchCid(final String requestCid) {
        ConfigFetcher.fetchConfigAsync(requestCid, new ConfigFetcher.ConfigCallback() {
            @Override
            public final void onResult(String cid) {
                ClientIdManager.cid = cid;
                // Registered callbacks already received the request id from addCallback, so they
                // are called again only when the server's cid differs from it.
                if (!TextUtils.equals(requestCid, cid)) {
                    try {
                        Log.d(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern() + ClientIdManager.cid);
                        for (GtcIdCallback cb : getCallbacks()) {
                            cb.onSuccess(ClientIdManager.cid);
                        }
                    } catch (Throwable e) {
                        LogUtil.warnThrowable(e);
                    }
                }
                // The list is cleared whether or not anyone was notified, so each callback hears
                // at most one fetch result.
                getCallbacks().clear();
                MetaTable store = ConfigCenter.ConfigCenterInstance.getInstance().store;
                String newCid = ClientIdManager.cid;
                // As with the generated id, the store's field changes only after put succeeds.
                if (store.put(4, newCid)) {
                    store.cid = newCid;
                }
                // Also written to the file, so that readCachedCid can recover the cid when the
                // store is empty.
                saveCid(ClientIdManager.cid);
            }
        });
    }

    /**
     * Reads the whole file in 1024-byte chunks, decrypts the bytes and decodes them as a string.
     * Returns null when the file is missing or any step throws.
     */
    private static String readCachedCid() {
        String cid = null;
        File file = new File(getCidFilePath());
        if (file.exists()) {
            FileInputStream fis = null;
            ByteArrayOutputStream baos = null;
            try {
                byte[] buffer = new byte[1024];
                int len = 0;
                fis = new FileInputStream(getCidFilePath());
                baos = new ByteArrayOutputStream();
                while ((len = fis.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                byte[] decryptedData = CryptoHelper.decryptBytes(baos.toByteArray());
                cid = new String(decryptedData, H1e40f260._se_v1("").intern());
            } catch (Exception e) {
                LogUtil.fileLogThrowable(e);
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        LogUtil.fileLogThrowable(e);
                    }
                }
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (Exception ex) {
                        LogUtil.fileLogThrowable(ex);
                    }
                }
            }
        }
        return cid;
    }

    /**
     * Builds the path under the external storage base and creates the directory if it is absent.
     * The file name is the context's package name plus a fixed suffix. Returns null when there is
     * no context.
     */
    private static String getCidFilePath() {
        Context context = GtcProvider.context();
        if (context != null) {
            String path = GtcProvider.getSdcardPath() + H1e40f260._se_v1("").intern();
            File basePath = new File(path);
            if (!basePath.exists()) {
                basePath.mkdirs();
            }
            return basePath.getAbsolutePath() + File.separator + context.getPackageName() + H1e40f260._se_v1("").intern();
        }
        return null;
    }
}
