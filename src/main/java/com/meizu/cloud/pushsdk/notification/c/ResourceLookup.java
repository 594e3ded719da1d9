/*
 * Lazily creates one shared instance that logs each requested type and name, then resolves them to
 * an identifier through the given context's Resources within that context's package.
 */
package com.meizu.cloud.pushsdk.notification.c;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;

import apkmanager.stringen.v1.StringDecryptor;

import com.meizu.cloud.pushinternal.DebugLogger;

public class ResourceLookup {

    private static ResourceLookup instance;
    private AssetManager assetManager;

    private ResourceLookup(Context context){
        initAssets(context);
    }

    /**
     * The first caller's context builds the instance, and later calls return it and ignore their
     * own context.
     */
    public static ResourceLookup getInstance(Context context){
        if (instance == null){
            instance = new ResourceLookup(context);
        }
        return instance;
    }

    private void initAssets(Context context){
        this.assetManager = context.getAssets();
    }

    public int getIdentifier2(Context context, String resourceName, String resType){
        String logInfo = StringDecryptor._se_v1("").intern() + resType + StringDecryptor._se_v1("").intern() + resourceName;
        DebugLogger.i(StringDecryptor._se_v1("").intern(), logInfo);
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // Resolves against the context passed here, not the one that created the instance, and
        // yields 0 when nothing matches.
        return context.getResources().getIdentifier(resourceName,resType,applicationInfo.packageName);
    }
}
