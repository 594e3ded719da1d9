/*
 * Keeps events in an in-memory list guarded by a lock. add appends and calls flush once the list
 * holds bufferSize events, flush queues send on the single sender thread, and send posts a
 * snapshot in batches, reports the counts to the callback and then removes only the events that
 * went out.
 */
package com.meizu.cloud.pushsdk.push.emitter.impl;

import com.meizu.cloud.pushsdk.network.Networking;
import com.meizu.cloud.pushsdk.network.common.ImageResult;
import com.meizu.cloud.pushsdk.network.http.RequestConfig;
import com.meizu.cloud.pushsdk.push.emitter.PushOptions;
import com.meizu.cloud.pushsdk.push.utils.NetworkUtils;
import com.meizu.cloud.pushsdk.push.utils.PushLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Keeps events in memory until a send of them succeeds; sends run one at a time on their own thread
public class PushCoreImpl extends PushOptions
{
	private static final String TAG = "PushCoreImpl";
	private final List<Map<String, String>> buffer = new ArrayList<Map<String, String>>();
	private final ExecutorService sender = Executors.newSingleThreadExecutor();

	public PushCoreImpl(PushOptions.Builder builder)
	{
		super(builder);
	}

	@Override
	public void add(Map<String, String> event)
	{
		int size;
		synchronized(buffer)
		{
			buffer.add(event);
			size = buffer.size();
		}
		// The size is read under the lock but compared after it is released; with bufferSize 10,
		// the tenth add and every later add before a successful send each queue a flush.
		if(size >= bufferSize) flush();
	}

	@Override
	public void flush()
	{
		sender.execute(new Runnable()
		{
			@Override
			public void run()
			{
				send();
			}
		});
	}

	private void send()
	{
		List<Map<String, String>> events;
		synchronized(buffer)
		{
			events = new ArrayList<Map<String, String>>(buffer);
		}
		// When the snapshot is empty or the device is offline, the list is kept and no callback
		// fires.
		if(events.isEmpty() || !NetworkUtils.isOnline(context)) return;
		// Sent events are marked by identity, so two events with equal fields stay distinct when
		// they are removed.
		Set<Map<String, String>> sent = Collections.newSetFromMap(new IdentityHashMap<Map<String, String>, Boolean>());
		// With 5 events and sendLimit 2, the batches hold indexes 0-1, 2-3 and 4; the loop steps
		// by sendLimit, so sendLimit must be at least 1.
		for(int i = 0; i < events.size(); i += sendLimit)
		{
			List<Map<String, String>> batch = events.subList(i, Math.min(i + sendLimit, events.size()));
			if(post(batch)) sent.addAll(batch);
		}
		int failed = events.size() - sent.size();
		if(callback != null)
		{
			if(failed == 0) callback.onSuccess(sent.size());
			else callback.onFailure(sent.size(), failed);
		}
		synchronized(buffer)
		{
			buffer.removeIf(sent::contains);
		}
	}

	private boolean post(List<Map<String, String>> batch)
	{
		JSONArray data = new JSONArray();
		for(Map<String, String> event : batch) data.put(new JSONObject(event));
		Map<String, String> params = Collections.singletonMap("data", data.toString());
		// With retries 0 nothing is sent and the batch fails; GET picks Networking.get, and any
		// other requestConfig, null included, picks post.
		for(int attempt = 0; attempt < retries; attempt++)
		{
			ImageResult result = (requestConfig == RequestConfig.GET ? Networking.get(host) : Networking.post(host)).addParams(params).build().execute();
			if(result.isSuccess()) return true;
			PushLog.log(TAG, "send of %d events failed: %s", batch.size(), result.getError().getErrorCode());
		}
		return false;
	}
}
