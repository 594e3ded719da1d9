/*
 * Base for event senders: it holds the collector host, the context, the result callback, the
 * request method and the batching settings copied from its Builder, and leaves add and flush to
 * subclasses.
 */
package com.meizu.cloud.pushsdk.push.emitter;

import android.content.Context;

import com.meizu.cloud.pushsdk.network.http.RequestConfig;

import java.util.Map;

// Sender of tracked events: buffers them and sends them to the collector at the given host
public abstract class PushOptions
{
	protected final String host;
	protected final Context context;
	protected final Callback callback;
	protected final RequestConfig requestConfig;
	protected final int sendLimit;
	protected final Priority2 priority;
	protected final int bufferSize;
	protected final int retries;

	public PushOptions(Builder builder)
	{
		this.host = builder.host;
		this.context = builder.context;
		this.callback = builder.callback;
		this.requestConfig = builder.requestConfig;
		this.sendLimit = builder.sendLimit;
		this.priority = builder.priority;
		this.bufferSize = builder.bufferSize;
		this.retries = builder.retries;
	}

	public abstract void add(Map<String, String> event);

	// Sends what is buffered when online
	public abstract void flush();

	/**
	 * Builder defaults: one event per request, one attempt, NORMAL priority, a buffer size equal
	 * to NORMAL's size of 10, and a null callback and requestConfig.
	 */
	public static class Builder
	{
		private final String host;
		private final Context context;
		private Callback callback;
		private RequestConfig requestConfig;
		private int sendLimit = 1;
		private Priority2 priority = Priority2.NORMAL;
		private int bufferSize = Priority2.NORMAL.getSize();
		private int retries = 1;

		public Builder(String host, Context context, Class<? extends PushOptions> type)
		{
			this.host = host;
			this.context = context;
		}

		public Builder callback(Callback callback)
		{
			this.callback = callback;
			return this;
		}

		public Builder requestConfig(RequestConfig requestConfig)
		{
			this.requestConfig = requestConfig;
			return this;
		}

		/**
		 * In PushCoreImpl, sendLimit is the number of events per request and retries is the number
		 * of attempts per request; neither is checked here, so zero or negative values pass
		 * through.
		 */
		public Builder sendLimit(int sendLimit)
		{
			this.sendLimit = sendLimit;
			return this;
		}

		public Builder priority(Priority2 priority)
		{
			this.priority = priority;
			return this;
		}

		/**
		 * bufferSize is set apart from priority: choosing another priority leaves it unchanged,
		 * and only this setter changes it.
		 */
		public Builder bufferSize(int bufferSize)
		{
			this.bufferSize = bufferSize;
			return this;
		}

		public Builder retries(int retries)
		{
			this.retries = retries;
			return this;
		}
	}
}
