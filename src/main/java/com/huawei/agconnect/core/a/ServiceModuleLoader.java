/*
 * Finds service module classes and gathers their module infos. getServiceMetaData reads the
 * meta-data of this app's ServiceDiscovery component. getServiceClassNames keeps the keys whose
 * value equals a fixed string and orders their class names by priority, lowest first.
 * loadModuleInfos then instantiates each name through createModule by reflection, initializes it
 * with the context and collects its infos. A failure at any step is logged and skipped, so the
 * result can be shorter than the number of names, or empty.
 */
package com.huawei.agconnect.core.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.util.Log;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.agconnect.core.ServiceDiscovery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ModuleInfo;
import unnamed.ServiceModule;

public class ServiceModuleLoader {
    // Orders meta-data entries by their priority value, lowest first
    public static class a implements Serializable, Comparator {
        private a() {
        }

        public int a(Map.Entry<String, Integer> entry, Map.Entry<String, Integer> otherEntry) {
            // Subtracts the second priority from the first, so 5 against 1000 gives -995 and the
            // priority-5 entry sorts first.
            return entry.getValue().intValue() - otherEntry.getValue().intValue();
        }

        @Override
        public int compare(Object obj, Object otherObj) {
            // The raw Comparator casts both arguments to map entries, so sorting any other kind of
            // element throws ClassCastException.
            return a((Map.Entry) obj, (Map.Entry) otherObj);
        }
    }

    public final Context context;

    public ServiceModuleLoader(Context context) {
        this.context = context;
    }

    public List<ModuleInfo> loadModuleInfos() {
        String tag = H1e40f260._se_v1("").intern();
        Log.i(tag, H1e40f260._se_v1("").intern());
        List<ModuleInfo> list = new ArrayList<>();
        for (String className : getServiceClassNames()) {
            ServiceModule module = createModule(className);
            if (module != null) {
                // Each module is initialized before it is asked for its infos, and a null infos
                // list is skipped rather than treated as an error.
                module.initialize(this.context);
                List<ModuleInfo> infos = module.getModuleInfos(this.context);
                if (infos != null) {
                    list.addAll(infos);
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append(H1e40f260._se_v1("").intern());
        sb.append(Integer.valueOf(list.size()));
        Log.i(tag, sb.toString());
        return list;
    }

    public final <T extends ServiceModule> T createModule(String className) {
        String tag = H1e40f260._se_v1("").intern();
        String message;
        try {
            Class cls = Class.forName(className);
            // The class is checked against ServiceModule before it is instantiated, so a class of
            // another type is logged and gives null.
            if (!ServiceModule.class.isAssignableFrom(cls)) {
                StringBuilder sb = new StringBuilder();
                sb.append(cls);
                sb.append(H1e40f260._se_v1("").intern());
                Log.e(tag, sb.toString());
                return null;
            }
            // Needs a reachable no-argument constructor; otherwise InstantiationException or
            // IllegalAccessException is caught below.
            Object newInstance = Class.forName(className).newInstance();
            return (T) newInstance;
        } catch (ClassNotFoundException e) {
            StringBuilder sb = new StringBuilder();
            sb.append(H1e40f260._se_v1("").intern());
            sb.append(e.getMessage());
            message = sb.toString();
        } catch (InstantiationException e) {
            StringBuilder sb = new StringBuilder();
            sb.append(H1e40f260._se_v1("").intern());
            sb.append(e.getLocalizedMessage());
            message = sb.toString();
        } catch (IllegalAccessException e) {
            StringBuilder sb = new StringBuilder();
            sb.append(H1e40f260._se_v1("").intern());
            sb.append(e.getLocalizedMessage());
            message = sb.toString();
        }
        // All three caught failures end here: each logs its message and returns null, which
        // loadModuleInfos skips.
        Log.e(tag, message);
        return null;
    }

    public final List<String> getServiceClassNames() {
        List<String> classNames = new ArrayList<>();
        Bundle serviceMetaData = getServiceMetaData();
        if (serviceMetaData == null) {
            return classNames;
        }
        // Meta-data key holds the class name, optionally followed by a priority (1000 when absent)
        Map<String, Integer> priorities = new HashMap<>(10);
        for (String key : serviceMetaData.keySet()) {
            String string = serviceMetaData.getString(key);
            // Any other meta-data value makes the key silently ignored.
            if (H1e40f260._se_v1("").intern().equals(string)) {
                String[] split = key.split(H1e40f260._se_v1("").intern());
                int length = split.length;
                String tag = H1e40f260._se_v1("").intern();
                StringBuilder sb;
                // Two parts mean a class name and a priority, so a split of [Name, 5] records Name
                // at 5, and a priority that isn't a number is logged and the key dropped.
                if (length == 2) {
                    try {
                        priorities.put(split[0], Integer.valueOf(split[1]));
                        continue;
                    } catch (NumberFormatException e) {
                        sb = new StringBuilder();
                        sb.append(H1e40f260._se_v1("").intern());
                        sb.append(e.getMessage());
                    }
                } else {
                    // Three or more parts are logged and dropped, while exactly one part takes the
                    // default priority of 1000.
                    if (split.length != 1) {
                        sb = new StringBuilder();
                        sb.append(H1e40f260._se_v1("").intern());
                        sb.append(key);
                    } else {
                        priorities.put(split[0], Integer.valueOf(1000));
                        continue;
                    }
                }
                // Only failed keys reach this line, since each successful key continues the loop
                // earlier.
                Log.e(tag, sb.toString());
            }
        }
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(priorities.entrySet());
        // The sort is stable, so names with equal priority keep the HashMap's unspecified
        // iteration order.
        Collections.sort(entries, new a());
        for (Map.Entry<String, Integer> entry : entries) {
            classNames.add(entry.getKey());
        }
        return classNames;
    }

    public final Bundle getServiceMetaData() {
        StringBuilder sb;
        String tag = H1e40f260._se_v1("").intern();
        PackageManager packageManager = this.context.getPackageManager();
        // A null result here makes getServiceClassNames return an empty list.
        if (packageManager == null) {
            return null;
        }
        try {
            // Without GET_META_DATA the returned ServiceInfo would carry no metaData bundle.
            ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(this.context, ServiceDiscovery.class), PackageManager.GET_META_DATA);
            if (serviceInfo != null) {
                return serviceInfo.metaData;
            }
            Log.e(tag, H1e40f260._se_v1("").intern());
            return null;
        } catch (PackageManager.NameNotFoundException e) {
            sb = new StringBuilder();
            sb.append(H1e40f260._se_v1("").intern());
            sb.append(e.getLocalizedMessage());
            Log.e(tag, sb.toString());
            return null;
        }
    }
}
