package com.huawei.appgallery.serviceverifykit.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import apkmanager.stringen.v1.H1e40f260;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ServiceVerifier;
import unnamed.VerifyResult;

/**
 * Finds the trusted package that answers an intent: its signing certificate is one of the given SHA-256
 * fingerprints or is vouched for by a certificate chain in its meta-data ({@link ServiceVerifier}).
 */
public class ServiceVerifyKit {

    /**
     * A meta-data item (key, value) the package should carry.
     */
    public static class b {
        private final String key;
        private final String value;

        b(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String a() {
            return key;
        }

        public String b() {
            return value;
        }
    }

    public static class Builder {
        public enum ComponentType {
            ACTIVITY, BROADCAST, SERVICE
        }

        private Context context;
        private Intent intent;
        private ComponentType componentType;
        private List<String> fingerprints = new ArrayList<>();
        private final List<b> metaData = new ArrayList<>();

        public Builder c(Context context) {
            this.context = context;
            return this;
        }

        public Builder e(Intent intent, ComponentType componentType) {
            this.intent = intent;
            this.componentType = componentType;
            return this;
        }

        public Builder d(List<String> fingerprints) {
            this.fingerprints = fingerprints;
            return this;
        }

        public Builder a(String key, String value) {
            metaData.add(new b(key, value));
            return this;
        }

        /**
         * @return the package name of the best trusted package, or null if none
         */
        public String b() {
            ServiceVerifier verifier = new ServiceVerifier(context);
            // every package answering the intent may carry one of the trusted fingerprints
            Map<String, String[]> allowedSignatures = new HashMap<>();
            Map<String, Integer> priorities = new HashMap<>();
            verifier.componentType = componentType;
            verifier.queryIntent = intent;
            for (ResolveInfo info : verifier.queryResolveInfos(context.getPackageManager())) {
                String packageName = verifier.getPackageName(info);
                allowedSignatures.put(packageName, fingerprints.toArray(new String[0]));
                priorities.put(packageName, info.priority);
            }
            String hidden = H1e40f260._se_v1("").intern();
            verifier.configure(intent.getAction(), hidden, hidden, hidden, hidden, allowedSignatures, priorities, 0,
                    new ArrayList<String>(), metaData, 2, hidden, null, intent, componentType);
            List<VerifyResult> results = verifier.queryServices();
            if (results == null || results.isEmpty()) {
                return null;
            }
            Collections.sort(results);
            return results.get(0).packageName;
        }
    }
}
