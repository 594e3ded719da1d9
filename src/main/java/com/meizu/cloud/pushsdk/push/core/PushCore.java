/*
 * Holds the settings a tracker needs, copied once from its Builder; subclasses supply setConfig,
 * flush and track. config is volatile, so a replacement made on one thread is seen by track on
 * another, and every other field is final.
 */
package com.meizu.cloud.pushsdk.push.core;

import android.content.Context;

import com.meizu.cloud.pushsdk.push.emitter.PushOptions;
import com.meizu.cloud.pushsdk.push.utils.Mode;

import java.util.Map;

// Tracker: completes events with its own and the device's fields and hands them to the sender
public abstract class PushCore
{
	protected final PushOptions options;
	protected final String namespace;
	protected final String appId;
	protected final Context context;
	protected final Mode mode;
	protected final boolean encoded;
	protected final int threadCount;
	protected volatile PushConfig config;

	public PushCore(Builder builder)
	{
		this.options = builder.options;
		this.namespace = builder.namespace;
		this.appId = builder.appId;
		this.context = builder.context;
		this.mode = builder.mode;
		// The builder's enabled flag is stored under the name encoded.
		this.encoded = builder.enabled;
		this.threadCount = builder.threadCount;
		this.config = builder.config;
	}

	public abstract void setConfig(PushConfig config);

	// Sends the buffered events
	public abstract void flush();

	public abstract void track(Map<String, String> event, long delayMillis);

	/**
	 * Builder defaults: mode FULL, threadCount 1, enabled false and config null; options,
	 * namespace, appId and context are fixed when the builder is constructed.
	 */
	public static class Builder
	{
		private final PushOptions options;
		private final String namespace;
		private final String appId;
		private final Context context;
		private Mode mode = Mode.FULL;
		private boolean enabled;
		private PushConfig config;
		private int threadCount = 1;

		public Builder(PushOptions options, String namespace, String appId, Context context, Class<? extends PushCore> type)
		{
			this.options = options;
			this.namespace = namespace;
			this.appId = appId;
			this.context = context;
		}

		public Builder mode(Mode mode)
		{
			this.mode = mode;
			return this;
		}

		// true: each event is sent as one Base64 field
		public Builder enabled(Boolean enabled)
		{
			this.enabled = enabled;
			return this;
		}

		public Builder config(PushConfig config)
		{
			this.config = config;
			return this;
		}

		/**
		 * PushCoreImpl2 uses threadCount as the size of its pool for delayed events.
		 */
		public Builder threadCount(int threadCount)
		{
			this.threadCount = threadCount;
			return this;
		}
	}
}
