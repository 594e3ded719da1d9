/*
 * Lazily builds one process-wide PushCore and hands it out from two entry points. Both use
 * double-checked locking on the class, build transport options in createTransport and wrap them in
 * buildInstance. The first caller decides the options, so a requestConfig or callback passed to a
 * later call is ignored. Only getInstance registers the network receiver, and getInstanceWithSync
 * can push a fresh context-based config on each call.
 */
package com.meizu.cloud.pushsdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import apkmanager.stringen.v1.H1e40f260;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.network.http.RequestConfig;
import com.meizu.cloud.pushsdk.push.emitter.Callback;
import com.meizu.cloud.pushsdk.push.emitter.PushOptions;
import com.meizu.cloud.pushsdk.push.emitter.Priority2;
import com.meizu.cloud.pushsdk.push.emitter.impl.PushCoreImpl;
import com.meizu.cloud.pushsdk.push.core.PushConfig;
import com.meizu.cloud.pushsdk.push.core.PushCore;
import com.meizu.cloud.pushsdk.push.core.impl.PushCoreImpl2;
import com.meizu.cloud.pushsdk.push.utils.Mode;
import com.meizu.cloud.pushsdk.push.utils.NetworkUtils;
import com.meizu.cloud.pushsdk.push.utils.PushLog;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

public class PushServiceHolder
{
	/**
	 * Shared by both getters; set once under the class lock and never cleared.
	 */
	private static PushCore instance = null;
	/**
	 * Guards against registering more than one receiver, even if registerNetworkReceiver runs
	 * again.
	 */
	private static BroadcastReceiver networkReceiver = null;
	
	public static PushCore getInstance(Context context, RequestConfig requestConfig, Callback callback)
	{
		if(instance == null) 
		{
			Class lock = PushServiceHolder.class;
			synchronized(lock)
			{
				// Re-checked inside the lock, because another thread may have built the instance
				// while this one waited.
				if(instance == null) 
				{
					PushOptions options = createTransport(context, requestConfig, callback);
					PushCore created = buildInstance(options, null, context);
					instance = created;
					PushCore current = instance;
					// If getInstanceWithSync created the core first, this block is skipped and no
					// receiver is ever registered.
					registerNetworkReceiver(context, current);
				}
			}
		}
		return instance;
	}
	
	public static PushCore getInstanceWithSync(Context context, boolean sync)
	{
		if(instance == null) 
		{
			Class lock = PushServiceHolder.class;
			synchronized(lock)
			{
				if(instance == null) 
				{
					PushOptions options = createTransport(context, null, null);
					PushCore created = buildInstance(options, null, context);
					instance = created;
				}
			}
		}
		DebugLogger.i(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern() + sync);
		if(sync)
		{
			PushConfig config = buildConfig(context);
			// Applies even when the instance already existed, so every sync call replaces the
			// core's config.
			instance.setConfig(config);
		}
		return instance;
	}
	
	private static PushConfig buildConfig(Context context)
	{
		PushConfig config = new PushConfig.Builder().context(context).build();
		PushConfig result = config;
		return result;
	}
	
	private static PushCore buildInstance(PushOptions options, PushConfig config, Context context)
	{
		String packageCodePath = context.getPackageCodePath();
        // Both callers pass a null config, so a config only arrives later through setConfig. The
        // core is built disabled, in FULL mode, with four threads.
        PushCore.Builder builder = new PushCore.Builder(options, H1e40f260._se_v1("").intern(), packageCodePath, context, PushCoreImpl2.class).mode(Mode.FULL).enabled(Boolean.FALSE).config(config).threadCount(4);
		PushCore core = new PushCoreImpl2(builder);
		return core;
	}
	
	private static String getServerRegion()
	{
        String region;
		// The region string comes from MzSystemUtils.isOverseas() and becomes the first argument
		// to the options builder.
		if(MzSystemUtils.isOverseas()) region = H1e40f260._se_v1("").intern();
        else region = H1e40f260._se_v1("").intern();
        String message = H1e40f260._se_v1("").intern() + region;
        DebugLogger.e(H1e40f260._se_v1("").intern(), message);
        return region;
	}
	
	// Registered once; notifies the core whenever the network becomes available
	private static void registerNetworkReceiver(Context context, PushCore core)
	{
		if(networkReceiver != null) return;
		networkReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context receiverContext, Intent intent)
			{
				if(NetworkUtils.isOnline(receiverContext))
				{
					String arg = H1e40f260._se_v1("").intern();
					Object[] args = {arg};
					PushLog.log(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern(), args);
					// The core captured here is the one passed at registration, which getInstance
					// always sets to the shared instance.
					core.flush();
				}
			}
		};
		IntentFilter filter = new IntentFilter(H1e40f260._se_v1("").intern());
		context.registerReceiver(networkReceiver, filter);
	}
	
	private static PushOptions createTransport(Context context, RequestConfig requestConfig, Callback callback)
	{
		PushOptions.Builder builder = new PushOptions.Builder(getServerRegion(), context, PushCoreImpl.class).callback(callback).requestConfig(requestConfig).sendLimit(1).priority(Priority2.NORMAL);
		Priority2 priority = Priority2.NORMAL;
		// The buffer size is taken from the NORMAL priority, and sending is limited to one with
		// two retries.
		PushOptions.Builder configured = builder.bufferSize(priority.getSize()).retries(2);
		PushOptions options = new PushCoreImpl(configured);
		return options;
	}
}
