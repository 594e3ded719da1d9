/*
 * Keeps a list of candidate server addresses for one role, built from a cached JSON string or from
 * SDKUrlConfig's default list, and hands the ordered addresses to an XfrResult. Each address is
 * paired with a HostChecker in entries, keyed by hostname in insertion order, while records holds
 * the parsed address objects. A cached list is used only when it is younger than
 * XfrConfig.REFRESH_INTERVAL and every cached hostname is also in the default list; otherwise the
 * defaults are loaded. checkAndReload and startEntries start probing through a shared pool, and
 * saveToCache, scheduleSave and saveConfig write the list and the XfrResult fields back to
 * SettingsStore.
 */
package com.igexin.push.connect;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.LogUtil;
import com.igexin.base.kit.net.AddressParser;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.control.ConnectionController;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.storage.SettingsStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class XfrCache {

    /**
     * Log prefix made of a decoded string followed by the fully qualified class name.
     */
    private static final String TAG = StringDecoder._se_v1("").intern() + XfrCache.class.getName();
    /**
     * Created on first scheduleSave and reused afterwards, so every save for this instance runs on
     * one background looper.
     */
    private Handler mHandler;
    /**
     * Hostname to checker. The LinkedHashMap keeps insertion order, which refreshDefaults relies
     * on when it drops the oldest entries first. A repeated hostname replaces the earlier checker.
     * Guarded by entryLock.
     */
    public final Map<String, HostChecker> entries = new LinkedHashMap();
    /**
     * Hostname to parsed address, guarded by cacheLock in clearRecords and addRecordLocked.
     */
    public final Map<String, ServerAddress> records = new HashMap();
    private final Object cacheLock = new Object();
    private final Object entryLock = new Object();
    public XfrResult result = new XfrResult();

    /**
     * Orders entries by ascending latency by casting the long difference to int, so lower latency
     * sorts first.
     */
    private final Comparator<Map.Entry<String, ServerAddress>> recordComparator =
            new Comparator<Map.Entry<String, ServerAddress>>() {
                @Override
                public int compare(Map.Entry<String, ServerAddress> entry1,
                                   Map.Entry<String, ServerAddress> entry2) {
                    return (int) (entry1.getValue().getLatency() - entry2.getValue().getLatency());
                }
            };
    /**
     * Time of the last load or probe start, in System.currentTimeMillis() units. Zero after
     * loadDefaults, which makes the list count as stale at once.
     */
    public long lastUpdateTime;

    /**
     * getType and getConfig are reached from here through loadDefaults and addRecord before a
     * subclass constructor body runs, so their implementations can only use state that exists at
     * that point. Without multiple Xfr hosts, the result string is ignored.
     */
    public XfrCache(String cache, String result) {
        if (SDKUrlConfig.hasMultipleXfr()) {
            reloadFromCache(cache, result);
        } else {
            loadDefaults();
        }
    }

    /**
     * The first half picks the address list from cache, falling back to loadDefaults whenever the
     * JSON is empty, unparsable, stale or inconsistent. The second half then restores the
     * XfrResult fields from the string that saveConfig writes.
     */
    private void reloadFromCache(String cache, String result) {
        if (TextUtils.isEmpty(cache)) {
            loadDefaults();
        } else {
            JSONObject json = null;
            try {
                json = new JSONObject(cache);
            } catch (JSONException ex) { /* ignore */ }
            // A JSONException leaves json null, so malformed text and an empty object both fall
            // back to the defaults.
            if (json == null || json.length() == 0) {
                loadDefaults();
            } else {
                String timeKey = StringDecoder._se_v1("").intern();
                if (json.has(timeKey)) {
                    try {
                        lastUpdateTime = json.getLong(timeKey);
                    } catch (JSONException ex) { /* ignore */ }
                }
                // Math.abs keeps a timestamp that lies in the future, for example after a clock
                // change, from counting as fresh forever: it only stays fresh while it is within
                // one interval of now.
                if (Math.abs(System.currentTimeMillis() - lastUpdateTime) < XfrConfig.REFRESH_INTERVAL) {
                    String hostsKey = StringDecoder._se_v1("").intern();
                    JSONArray array = null;
                    if (json.has(hostsKey)) {
                        try {
                            array = json.getJSONArray(hostsKey);
                        } catch (JSONException ex) { /* ignore */ }
                    }
                    if (array == null || array.length() == 0) {
                        loadDefaults();
                    } else {
                        List<String> urls = parseHostList(array);
                        if (!urls.isEmpty()) {
                            List<String> defaults = SDKUrlConfig.getDefaultXfrList();
                            List<String> copy = new ArrayList<>(defaults);
                            // Keeps only the defaults that also appear in the cache. Sizes match
                            // only when every cached host is a known default. Example: defaults
                            // [a,b,c] with cache [a,b] gives [a,b], size 2 equals 2, so the cache
                            // is used. Cache [a,d] gives [a], and 1 is not 2, so the defaults are
                            // loaded. A duplicated cached host such as [a,a] also fails.
                            copy.retainAll(urls);
                            if (copy.size() == urls.size()) {
                                LogUtil.log(TAG + StringDecoder._se_v1("").intern());
                                applyJsonList(array);
                            } else {
                                LogUtil.log(TAG + StringDecoder._se_v1("").intern());
                                copy.clear();
                                defaults.clear();
                                urls.clear();
                                loadDefaults();
                            }
                        } else {
                            loadDefaults();
                        }
                    }
                } else {
                    loadDefaults();
                }
            }
        }

        if (!TextUtils.isEmpty(result)) {
            JSONObject config = null;
            try {
                config = new JSONObject(result);
            } catch (JSONException ex) { /* ignore */ }
            if (config != null && config.length() != 0) {
                String seqKey = StringDecoder._se_v1("").intern();
                String startKey = StringDecoder._se_v1("").intern();
                String endKey = StringDecoder._se_v1("").intern();
                String modeKey = StringDecoder._se_v1("").intern();
                if (config.has(seqKey)) {
                    try {
                        // Each field is read on its own, so a bad value for one key leaves that
                        // field at its previous value and the remaining keys are still read.
                        this.result.sequence = config.getInt(seqKey);
                    } catch (JSONException ex) { /* ignore */ }
                }
                if (config.has(startKey)) {
                    try {
                        this.result.startTime = config.getLong(startKey);
                    } catch (JSONException ex) { /* ignore */ }
                }
                if (config.has(endKey)) {
                    try {
                        this.result.endTime = config.getLong(endKey);
                    } catch (JSONException ex) { /* ignore */ }
                }
                if (config.has(modeKey)) {
                    try {
                        this.result.mode = XfrResult.Mode.fromCode(config.getInt(modeKey));
                        // A restored PENDING mode also sets the switched flag, the same state that
                        // handleStatus later checks before moving the mode to APPLIED.
                        if (this.result.mode == XfrResult.Mode.PENDING) {
                            this.result.switched.set(true);
                        }
                    } catch (JSONException ex) { /* ignore */ }
                }
            }
        }
    }

    /**
     * Returns null when the hostname key is absent. The optional keys are copied only when
     * present, and a value of the wrong type throws JSONException to the caller.
     */
    private static ServerAddress parseRecord(JSONObject obj) throws JSONException {
        String hostnameKey = StringDecoder._se_v1("").intern();
        if (!obj.has(hostnameKey)) {
            return null;
        } else {
            ServerAddress addr = new ServerAddress();
            addr.setHostname(obj.getString(hostnameKey));
            String portKey = StringDecoder._se_v1("").intern();
            if (obj.has(portKey)) {
                addr.port = obj.getInt(portKey);
            }

            String ipKey = StringDecoder._se_v1("").intern();
            if (obj.has(ipKey)) {
                addr.ip = obj.getString(ipKey);
            }

            String latencyKey = StringDecoder._se_v1("").intern();
            if (obj.has(latencyKey)) {
                addr.latency = obj.getLong(latencyKey);
            }

            String timestampKey = StringDecoder._se_v1("").intern();
            if (obj.has(timestampKey)) {
                addr.timestamp = obj.getLong(timestampKey);
            }

            String validKey = StringDecoder._se_v1("").intern();
            if (obj.has(validKey)) {
                addr.valid = obj.getBoolean(validKey);
            }

            return addr;
        }
    }

    /**
     * Collects each element's hostname string. The first element that is not an object or lacks
     * the key ends the loop, and only the names gathered before it are returned. Example: three
     * elements where the second fails gives a one-item list, which then fails the size check in
     * the callers.
     */
    private static List<String> parseHostList(JSONArray array) {
        List<String> result = new ArrayList<>();

        try {
            for (int i = 0; i < array.length(); ++i) {
                result.add(array.getJSONObject(i).getString(StringDecoder._se_v1("").intern()));
            }
        } catch (Exception ex) { /* ignore */ }

        return result;
    }

    /**
     * Resets the timestamp to zero so the next checkAndReload treats the list as stale. It also
     * writes a fixed decoded string into this role's stored slot when the matching PushConfig tag
     * is non-null.
     */
    private void loadDefaults() {
        lastUpdateTime = 0L;
        String tagKey = StringDecoder._se_v1("").intern();
        if (isPrimary()) {
            if (PushConfig.tagB != null) {
                SettingsStore.getInstance().saveTag(tagKey, true);
            }
        } else if (PushConfig.tagA != null) {
            SettingsStore.getInstance().saveTag(tagKey, false);
        }

        List<String> urlList = SDKUrlConfig.getDefaultXfrList();
        List<ServerAddress> records = new ArrayList<>();
        for (String url : urlList) {
            // Port is element 2 of AddressParser.parse. A non-numeric value makes Integer.parseInt
            // throw NumberFormatException out of this method.
            ServerAddress addr = new ServerAddress(url, Integer.parseInt(AddressParser.parse(url)[2]));
            // With a single default URL no HostChecker is created, so the one address goes
            // straight to the result and nothing gets probed.
            if (urlList.size() > 1) {
                addRecord(addr);
            }
            records.add(addr);
        }

        result.apply(records);
        // Cleared after result.apply has taken the addresses built from it.
        urlList.clear();
    }

    private static List<String> defaultList() {
        return SDKUrlConfig.getDefaultXfrList();
    }

    /**
     * New checkers get connected set only for the PRIMARY role and the current getConfig()
     * listener. Insertion replaces any checker already stored under the same hostname.
     */
    private void addRecord(ServerAddress record) {
        HostChecker checker = new HostChecker();
        checker.connected = (getType() == XfrConfig.Role.PRIMARY);
        checker.setListener(getConfig());
        checker.address = record;
        synchronized (entryLock) {
            entries.put(record.getHostname(), checker);
        }
    }

    /**
     * Runs the same cache checks as the first half of reloadFromCache, without restoring the
     * XfrResult fields.
     */
    private void loadFromCache(String cache) {
        if (TextUtils.isEmpty(cache)) {
            loadDefaults();
        } else {
            JSONObject json = null;
            try {
                json = new JSONObject(cache);
            } catch (JSONException ex) { /* ignore */ }
            if (json != null && json.length() != 0) {
                String timeKey = StringDecoder._se_v1("").intern();
                if (json.has(timeKey)) {
                    try {
                        lastUpdateTime = json.getLong(timeKey);
                    } catch (JSONException ex) { /* ignore */ }
                }
                if (Math.abs(System.currentTimeMillis() - lastUpdateTime) < XfrConfig.REFRESH_INTERVAL) {
                    String hostsKey = StringDecoder._se_v1("").intern();
                    JSONArray array = null;
                    if (json.has(hostsKey)) {
                        try {
                            array = json.getJSONArray(hostsKey);
                        } catch (JSONException ex) { /* ignore */ }
                    }
                    if (array == null || array.length() == 0) {
                        loadDefaults();
                    } else {
                        List<String> urls = parseHostList(array);
                        if (urls.isEmpty()) {
                            loadDefaults();
                        } else {
                            List<String> defaults = SDKUrlConfig.getDefaultXfrList();
                            List<String> copy = new ArrayList<>(defaults);
                            copy.retainAll(urls);
                            if (copy.size() == urls.size()) {
                                LogUtil.log(TAG + StringDecoder._se_v1("").intern());
                                applyJsonList(array);
                            } else {
                                LogUtil.log(TAG + StringDecoder._se_v1("").intern());
                                copy.clear();
                                defaults.clear();
                                urls.clear();
                                loadDefaults();
                            }
                        }
                    }
                } else {
                    loadDefaults();
                }
            } else {
                loadDefaults();
            }
        }
    }

    /**
     * Turns each cached object into a ServerAddress, stores it in records, creates its checker and
     * finally applies the whole list to result. result.apply is reached only when every element
     * succeeds.
     */
    private void applyJsonList(JSONArray array) {
        String validKey = StringDecoder._se_v1("").intern();
        String timestampKey = StringDecoder._se_v1("").intern();
        String latencyKey = StringDecoder._se_v1("").intern();
        String ipKey = StringDecoder._se_v1("").intern();
        String portKey = StringDecoder._se_v1("").intern();
        String errorTag = StringDecoder._se_v1("").intern();
        String hostnameKey = StringDecoder._se_v1("").intern();
        List<ServerAddress> addrList = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                ServerAddress addr = null;
                if (obj.has(hostnameKey)) {
                    addr = new ServerAddress();
                    addr.setHostname(obj.getString(hostnameKey));
                    if (obj.has(portKey)) {
                        addr.port = obj.getInt(portKey);
                    }
                    if (obj.has(ipKey)) {
                        addr.ip = obj.getString(ipKey);
                    }
                    if (obj.has(latencyKey)) {
                        addr.latency = obj.getLong(latencyKey);
                    }
                    if (obj.has(timestampKey)) {
                        addr.timestamp = obj.getLong(timestampKey);
                    }
                    if (obj.has(validKey)) {
                        addr.valid = obj.getBoolean(validKey);
                    }
                }
                // Addresses parsed from the object are stored in records. The other branch builds
                // one from the bare hostname instead.
                if (addr != null) {
                    records.put(addr.getHostname(), addr);
                } else {
                    try {
                        // Reached only when the hostname key is missing, so org.json's getString
                        // throws. The catch then empties records, loads the defaults and returns
                        // without applying this list.
                        addr = createRecord(obj.getString(hostnameKey));
                    } catch (Exception ex) {
                        LogUtil.log(TAG + errorTag + ex.toString());
                        records.clear();
                        loadDefaults();
                        return;
                    }
                }
                if (addr != null) {
                    addRecord(addr);
                    addrList.add(addr);
                }
            }
            // Applied once after the loop so the result sees the full list in array order.
            result.apply(addrList);
        } catch (Exception e) {
            LogUtil.log(TAG + errorTag + e.toString());
        }
    }

    /**
     * Restores the XfrResult fields from a saveConfig string, as the second half of
     * reloadFromCache does. An empty or unparsable payload changes nothing.
     */
    private void loadRecordConfig(String payload) {
        if (!TextUtils.isEmpty(payload)) {
            JSONObject json = null;
            try {
                json = new JSONObject(payload);
            } catch (JSONException ex) { /* ignore */ }
            if (json != null && json.length() != 0) {
                String seqKey = StringDecoder._se_v1("").intern();
                String startKey = StringDecoder._se_v1("").intern();
                String endKey = StringDecoder._se_v1("").intern();
                String modeKey = StringDecoder._se_v1("").intern();
                if (json.has(seqKey)) {
                    try {
                        result.sequence = json.getInt(seqKey);
                    } catch (JSONException ex) { /* ignore */ }
                }
                if (json.has(startKey)) {
                    try {
                        result.startTime = json.getLong(startKey);
                    } catch (JSONException ex) { /* ignore */ }
                }
                if (json.has(endKey)) {
                    try {
                        result.endTime = json.getLong(endKey);
                    } catch (JSONException ex) { /* ignore */ }
                }
                if (json.has(modeKey)) {
                    try {
                        result.mode = XfrResult.Mode.fromCode(json.getInt(modeKey));
                        if (result.mode == XfrResult.Mode.PENDING) {
                            result.switched.set(true);
                        }
                    } catch (JSONException ex) { /* ignore */ }
                }
            }
        }
    }

    /**
     * Keeps the hostname string whole and takes only the port from element 2 of the parsed parts.
     */
    private static ServerAddress createRecord(String hostname) {
        ServerAddress addr = new ServerAddress();
        String[] parts = AddressParser.parse(hostname);
        addr.setHostname(hostname);
        addr.port = Integer.parseInt(parts[2]);
        return addr;
    }

    /**
     * Writes the same fixed decoded string into both stored slots, the one selected by true and
     * the one selected by false.
     */
    public static void clearStoredCache() {
        SettingsStore store = SettingsStore.getInstance();
        String tagKey = StringDecoder._se_v1("").intern();
        store.saveTag(tagKey, true);
        SettingsStore.getInstance().saveTag(tagKey, false);
    }

    public static String getTag() {
        return TAG;
    }

    private void clearRecords() {
        synchronized (cacheLock) {
            records.clear();
        }
    }

    /**
     * Same staleness decision as checkAndReload, returned as a boolean instead of starting the
     * probes.
     */
    private boolean checkExpiry() {
        long elapsed = Math.abs(System.currentTimeMillis() - lastUpdateTime);
        long interval = XfrConfig.REFRESH_INTERVAL;

        if (elapsed >= interval * 2L - 3600L) {
            LogUtil.log(TAG + StringDecoder._se_v1("").intern() + (interval / 1000L) + StringDecoder._se_v1("").intern());
            KeepAliveTask.running.set(true);
            return true;
        } else {
            if (!KeepAliveTask.running.getAndSet(true)) {
                long diff = Math.abs(interval - elapsed);
                KeepAliveTask.getInstance().scheduleNext(diff);
                LogUtil.log(TAG + StringDecoder._se_v1("").intern() + diff);
            }
            return false;
        }
    }

    /**
     * True when the role is XfrConfig.Role.SECONDARY. The result is the boolean that selects which
     * SettingsStore slot is read or written.
     */
    private boolean isPrimary() {
        return getType() == XfrConfig.Role.SECONDARY;
    }

    /**
     * Linear scan under entryLock comparing keys with equals. A null or unknown hostname returns
     * null.
     */
    public final HostChecker getEntry(String hostname) {
        synchronized (entryLock) {
            for (Map.Entry<String, HostChecker> e : entries.entrySet()) {
                if (e.getKey().equals(hostname)) {
                    return e.getValue();
                }
            }
            return null;
        }
    }

    /**
     * Stores the record, then resets the result's cursor to 0 and re-sorts its addresses under the
     * result's own lock, so readers see a fresh order starting from the first address. The two
     * locks are taken one after the other, never nested.
     */
    public final void addRecordLocked(ServerAddress record) {
        synchronized (cacheLock) {
            records.put(record.getHostname(), record);
        }
        XfrResult res = result;
        synchronized (res.lock) {
            res.index = 0;
            Collections.sort(res.addresses, res.comparator);
        }
    }

    /**
     * Compared with XfrConfig.Role constants to choose the checker flag and the storage slot.
     */
    public abstract int getType();

    /**
     * Supplies the listener handed to each HostChecker. A null return means startEntries submits
     * no probe for that checker.
     */
    public abstract XfrNetInfo getConfig();

    public final void checkAndReload() {
        // Example: with an interval of 10,000,000 ms the reload threshold is 19,996,400 ms. At an
        // elapsed 4,000,000 ms a check is scheduled after 6,000,000 ms; at 12,000,000 ms, Math.abs
        // gives 2,000,000 ms.
        long elapsed = Math.abs(System.currentTimeMillis() - lastUpdateTime);
        long interval = XfrConfig.REFRESH_INTERVAL;
        boolean reload;
        // Reload once the cached list is older than about twice the refresh interval;
        // otherwise schedule a single check for when the interval runs out.
        if (elapsed >= interval * 2L - 3600L) {
            LogUtil.log(TAG + StringDecoder._se_v1("").intern() + (interval / 1000L) + StringDecoder._se_v1("").intern());
            KeepAliveTask.running.set(true);
            reload = true;
        } else {
            // getAndSet ensures only one check is scheduled while the KeepAliveTask flag stays
            // set. The reload branch sets the flag too, so no further schedule is added after a
            // reload starts.
            if (!KeepAliveTask.running.getAndSet(true)) {
                long diff = Math.abs(interval - elapsed);
                KeepAliveTask.getInstance().scheduleNext(diff);
                LogUtil.log(TAG + StringDecoder._se_v1("").intern() + diff);
            }
            reload = false;
        }
        if (!reload) {
            LogUtil.log(TAG + StringDecoder._se_v1("").intern());
        } else {
            LogUtil.log(TAG + StringDecoder._se_v1("").intern());
            startEntries();
        }
    }

    /**
     * Detaches every checker's listener and logs its status. Checkers stay in entries and get a
     * listener again only through startEntries.
     */
    public final void resetEntries() {
        synchronized (entryLock) {
            for (Map.Entry<String, HostChecker> e : entries.entrySet()) {
                e.getValue().setListener(null);
                e.getValue().logStatus();
            }
        }
    }

    /**
     * Rebuilds the list from the current defaults and reuses existing checkers in insertion order.
     * Example: three entries and two defaults stops and drops the oldest entry, and the other two
     * take the two default addresses. One entry and three defaults reuses that entry for the first
     * address and adds two new checkers.
     */
    public final void refreshDefaults() {
        resetEntries();
        clearRecords();
        List<String> defaults = SDKUrlConfig.getDefaultXfrList();
        synchronized (entryLock) {
            // Size taken before trimming, so after trimming the index test below always stays
            // within checkerList.
            int currentSize = entries.size();
            if (defaults.size() < currentSize) {
                int toRemove = currentSize - defaults.size();
                Iterator<Map.Entry<String, HostChecker>> it = entries.entrySet().iterator();
                int removed = 0;
                while (it.hasNext() && removed < toRemove) {
                    it.next().getValue().stop();
                    it.remove();
                    ++removed;
                }
            }

            List<HostChecker> checkerList = new ArrayList<>(entries.values());
            entries.clear();
            List<ServerAddress> addrList = new ArrayList<>();
            for (int i = 0; i < defaults.size(); i++) {
                ServerAddress addr = new ServerAddress();
                String[] parts = AddressParser.parse(defaults.get(i));
                addr.setHostname(defaults.get(i));
                addr.port = Integer.parseInt(parts[2]);
                if (i < currentSize) {
                    // Reused checkers still have the null listener set by resetEntries, while
                    // checkers made through addRecord get getConfig() at once.
                    HostChecker checker = checkerList.get(i);
                    checker.address = addr;
                    entries.put(addr.getHostname(), checker);
                } else {
                    // addRecord takes entryLock again, which Java's reentrant monitor allows on
                    // this thread.
                    addRecord(addr);
                }
                addrList.add(addr);
            }
            result.apply(addrList);
        }
    }

    /**
     * Stops and removes every checker and applies only the first default address. An empty default
     * list makes get(0) throw. Afterwards startEntries has no checker to probe until entries is
     * filled again.
     */
    public final void resetToDefault() {
        resetEntries();
        clearRecords();
        List<String> defaults = SDKUrlConfig.getDefaultXfrList();
        synchronized (entryLock) {
            for (Map.Entry<String, HostChecker> e : entries.entrySet()) {
                e.getValue().stop();
            }
            entries.clear();
            List<ServerAddress> list = new ArrayList<>();
            ServerAddress addr = new ServerAddress();
            String[] parts = AddressParser.parse(defaults.get(0));
            addr.setHostname(defaults.get(0));
            addr.port = Integer.parseInt(parts[2]);
            list.add(addr);
            result.apply(list);
            list.clear();
        }
    }

    /**
     * Stamping the time first restarts the staleness clock used by checkAndReload. Each checker
     * then gets the current listener and a reset address before its probe is submitted.
     */
    public final void startEntries() {
        lastUpdateTime = System.currentTimeMillis();
        synchronized (entryLock) {
            for (Map.Entry<String, HostChecker> e : entries.entrySet()) {
                HostChecker checker = e.getValue();
                checker.setListener(getConfig());
                if (checker.address != null) {
                    checker.address.reset();
                }
                // The shared executor is created lazily under the XfrNetInfo class lock. It has no
                // core threads, up to 12 threads with a 60 second keep-alive and a
                // SynchronousQueue that holds no tasks, so under the default abort policy a submit
                // while 12 probes are running throws RejectedExecutionException.
                synchronized (XfrNetInfo.class) {
                    if (checker.listener != null) {
                        if (HostChecker.executor == null) {
                            HostChecker.executor = new ThreadPoolExecutor(0, 12, 60L, TimeUnit.SECONDS,
                                    new SynchronousQueue<Runnable>());
                        }
                        checker.future = HostChecker.executor.submit(new HostCheckTask(checker));
                    }
                }
            }
        }
    }

    /**
     * Stamps the time, then writes a timestamp and an array of each checker's address JSON into
     * this role's slot. A null toJson is skipped, and an exception stops the array where it failed
     * while the rest is still saved.
     */
    public final synchronized void saveToCache() {
        lastUpdateTime = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        synchronized (entryLock) {
            try {
                json.put(StringDecoder._se_v1("").intern(), lastUpdateTime);
                json.put(StringDecoder._se_v1("").intern(), array);
                for (Map.Entry<String, HostChecker> e : entries.entrySet()) {
                    JSONObject item = e.getValue().address.toJson();
                    if (item != null) {
                        array.put(item);
                    }
                }
            } catch (Exception ex) { /* ignore */ }
        }
        // The timestamp is put first, so any save that gets past that put has a non-empty object.
        if (json.length() > 0) {
            if (isPrimary()) {
                SettingsStore.getInstance().saveTag(json.toString(), true);
            } else {
                SettingsStore.getInstance().saveTag(json.toString(), false);
            }
        }
    }

    /**
     * Moves a PENDING result to APPLIED, then refreshes PushCore and calls ConnectionController.
     * Any other mode only gets logged.
     */
    public final synchronized void handleStatus() {
        XfrResult res = result;
        XfrResult.Mode mode = res.mode;
        LogUtil.log(XfrResult.LOG_TAG + StringDecoder._se_v1("").intern() + res.mode);
        if (res.mode == XfrResult.Mode.PENDING) {
            res.setMode(XfrResult.Mode.APPLIED);
            PushCore.Holder.getInstance().refresh();
            ConnectionController.a(true);
        }
    }

    public final void scheduleSave() {
        // The class lock makes concurrent first calls create a single HandlerThread for this
        // instance.
        synchronized (XfrCache.class) {
            if (mHandler == null) {
                HandlerThread thread = new HandlerThread(StringDecoder._se_v1("").intern());
                thread.start();
                mHandler = new Handler(thread.getLooper());
            }
        }

        // Debounce: a pending save is replaced and runs five seconds after the last request.
        mHandler.removeCallbacksAndMessages(StringDecoder._se_v1("").intern());
        // Scheduled against SystemClock.uptimeMillis, which stops while the device is in deep
        // sleep, so the delay can run longer in wall time. Throwable is caught so a failing save
        // does not end the handler thread.
        mHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                getTag();
                try {
                    saveToCache();
                } catch (Throwable ex) { /* ignore */ }
            }
        }, StringDecoder._se_v1("").intern(), SystemClock.uptimeMillis() + 5000L);
    }

    /**
     * Persists the four XfrResult fields that the constructor reads back, into the secret slot
     * selected by isPrimary. A failing put leaves the later fields out, and anything already
     * written is still saved.
     */
    public final synchronized void saveConfig() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder._se_v1("").intern(), result.sequence);
            json.put(StringDecoder._se_v1("").intern(), result.startTime);
            json.put(StringDecoder._se_v1("").intern(), result.endTime);
            json.put(StringDecoder._se_v1("").intern(), result.mode.code);
        } catch (Exception ex) { /* ignore */ }
        if (json.length() > 0) {
            if (isPrimary()) {
                SettingsStore.getInstance().saveSecret(json.toString(), true);
            } else {
                SettingsStore.getInstance().saveSecret(json.toString(), false);
            }
        }
    }
}
