/*
 * Runs a single background handler thread through which SDK registration, client-id callback
 * registration and removal of config entries are posted, so their calls into the plugin cache run
 * one at a time in posting order. The constructor initializes the client id, the dimension config
 * loader and report scheduling on the caller's thread, then queues a bootstrap task that registers
 * this module's own SdkInfo. Each public method only posts work and returns at once. The single
 * instance is built when InstanceHolder is first initialized.
 */
package com.getui.gtc.core;

import android.os.Handler;
import android.os.HandlerThread;

import apkmanager.stringen.v1.H1e40f260;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.clientid.ClientIdManager;
import com.getui.gtc.dyc.api.DycFacade;
import com.getui.gtc.entity.TaskConfig;
import com.getui.gtc.loader.PluginCache;
import com.getui.gtc.report.ReportScheduler;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.dimconfig.DimConfigLoader;
import com.getui.gtc.log.LogUtil;

import java.util.Arrays;
import java.util.Map;

public final class GtcManager2 {

    /**
     * Every Runnable posted here runs on the one dedicated thread, so refresh calls never overlap.
     */
    private final Handler handler;
    public final PluginCache service;

    private GtcManager2() {
        HandlerThread thread = new HandlerThread(H1e40f260._se_v1("").intern());
        // The thread has to be started before getLooper is called, because getLooper returns null
        // for a thread that is not alive.
        thread.start();
        handler = new Handler(thread.getLooper());
        service = PluginCache.InstanceHolder.getInstance();
        ClientIdManager.init();
        DimConfigLoader.SingletonHolder.getInstance();
        // These run synchronously before the bootstrap task is posted, so the task reads
        // ClientIdManager.packageName and cid after init has run.
        ReportScheduler.startSchedules();
        // bootstrap
        handler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    // psUrl is a format string filled with the server address that ServerManager
                    // returns for the given name.
                    SdkInfo.Builder builder = new SdkInfo.Builder()
                            .moduleName(H1e40f260._se_v1("").intern())
                            .version(H1e40f260._se_v1("").intern())
                            .appid(ClientIdManager.packageName)
                            .cid(ClientIdManager.cid)
                            .psUrl(String.format(H1e40f260._se_v1("").intern(), ServerManager.getServer(H1e40f260._se_v1("").intern())));
                    // The stub is added only when the named class can be loaded; a
                    // ClassNotFoundException just leaves the builder without it.
                    try {
                        Class.forName(H1e40f260._se_v1("").intern());
                        builder.addStub(H1e40f260._se_v1("").intern(), false);
                    } catch (ClassNotFoundException ignored) {
                    }
                    service.refresh(builder.build());
                } catch (Throwable e) {
                    // Any Throwable is logged rather than rethrown, so one failed task does not
                    // stop the handler thread from running later posts.
                    LogUtil.warnThrowable(e);
                }
            }
        });
    }

    /**
     * This only delegates; it gives InstanceHolder a way to reach the private constructor.
     */
    public GtcManager2(byte b) {
        this();
    }

    public final String getClientId(final GtcIdCallback callback) {
        handler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    ClientIdManager.addCallback(callback);
                } catch (Exception e) {
                    LogUtil.error(e);
                }
            }
        });

        // Returns the cid held at call time, without waiting for the posted callback registration
        // to run.
        return ClientIdManager.cid;
    }

    public final void registerSdk(final SdkInfo info) {
        handler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    service.refresh(info);
                } catch (Throwable e) {
                    LogUtil.warnThrowable(e);
                }
            }
        });
    }

    public final void removeEntries(final int[] ids) {
        handler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    // A null array ends the task; an empty one logs and changes nothing.
                    if (ids == null) return;

                    LogUtil.debug(new StringBuilder(H1e40f260._se_v1("").intern()).append(Arrays.toString(ids)).toString());

                    for (int id : ids) {
                        // Configs are reloaded for each id, so a save made while handling one id
                        // is seen when the next id is processed.
                        Map<String, Map<String, String>> map = DycFacade.getAllConfigs(GtcProvider.context());
                        // A null map ends the whole task, so any remaining ids are not processed.
                        if (map == null) return;
                        for (Map.Entry<String, Map<String, String>> entry : map.entrySet()) {
                            Map<String, String> value = entry.getValue();
                            if (value == null) continue;
                            TaskConfig config = TaskConfig.parse(value);
                            if (config == null) continue;
                            // For each id only the first config that contains it is changed,
                            // because the break stops the scan; for ids {3, 5}, entry 3 is removed
                            // and saved, then configs are reloaded to look for 5.
                            TaskConfig.ConfigEntry configEntry = config.findEntry(id);
                            if (configEntry == null) continue;
                            LogUtil.debug(new StringBuilder(H1e40f260._se_v1("").intern()).append(id).append(H1e40f260._se_v1("").intern()).toString());
                            // The cache is refreshed with the entry's category before the entry is
                            // dropped from the config.
                            service.refresh(configEntry.category);
                            config.entries.remove(id);
                            // The config, rewritten as JSON without the entry, goes back into the
                            // same value map, which is then saved under its original key.
                            value.put(H1e40f260._se_v1("").intern(), config.toJson());
                            DycFacade.saveConfig(GtcProvider.context(), entry.getKey(), value);
                            break;
                        }
                    }
                } catch (Throwable e) {
                    LogUtil.warnThrowable(e);
                }
            }
        });
    }

    public static final class InstanceHolder {
        private static final GtcManager2 instance = new GtcManager2((byte) 0);

        public static GtcManager2 getInstance() {
            return instance;
        }
    }
}
