/*
 * Tracks an event by copying it, adding namespace, appId and the device fields, and, when encoded,
 * packing the whole map as Base64 JSON. It passes the result to the PushOptions sender at once on
 * the caller's thread or, for a positive delay, later on its own scheduler.
 */
package com.meizu.cloud.pushsdk.push.core.impl;

import android.util.Base64;

import com.meizu.cloud.pushsdk.push.core.PushConfig;
import com.meizu.cloud.pushsdk.push.core.PushCore;
import com.meizu.cloud.pushsdk.push.utils.Mode;
import com.meizu.cloud.pushsdk.push.utils.PushLog;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PushCoreImpl2 extends PushCore
{
	private static final String TAG = "PushCoreImpl2";
	private final ScheduledExecutorService executor;

	public PushCoreImpl2(PushCore.Builder builder)
	{
		super(builder);
		this.executor = Executors.newScheduledThreadPool(threadCount);
	}

	@Override
	public void setConfig(PushConfig config)
	{
		this.config = config;
	}

	@Override
	public void flush()
	{
		options.flush();
	}

	// A delayed event joins the buffer once its delay has passed
	@Override
	public void track(Map<String, String> event, long delayMillis)
	{
		// Copying leaves the caller's map unchanged. Later puts win, so namespace, appId and then
		// the config params replace event keys of the same name; for example, an event's "package"
		// becomes the config's package.
		Map<String, String> payload = new LinkedHashMap<String, String>(event);
		payload.put("namespace", namespace);
		payload.put("appId", appId);
		// Reading the volatile field once means each event uses a single config, even if setConfig
		// runs at the same time.
		PushConfig current = config;
		if(current != null) payload.putAll(current.getParams());
		if(mode == Mode.FULL) PushLog.log(TAG, "track %s", payload);
		final Map<String, String> added = encoded ? Collections.singletonMap("payload",
				Base64.encodeToString(new JSONObject(payload).toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)) : payload;
		if(delayMillis > 0)
		{
			executor.schedule(new Runnable()
			{
				@Override
				public void run()
				{
					options.add(added);
				}
			}, delayMillis, TimeUnit.MILLISECONDS);
		}
		else options.add(added);
	}
}
