/*
 * Builds, once per build call, an ordered map of the package name, OS release and device model;
 * the LinkedHashMap keeps that order when the map is copied into events.
 */
package com.meizu.cloud.pushsdk.push.core;

import android.content.Context;
import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;

// Device fields added to every tracked event
public class PushConfig
{
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	/**
	 * The context must be set on the builder first; if it is unset, getPackageName is called on
	 * null.
	 */
	private PushConfig(Builder builder)
	{
		params.put("package", builder.context.getPackageName());
		params.put("osVersion", Build.VERSION.RELEASE);
		params.put("model", Build.MODEL);
	}

	public Map<String, String> getParams()
	{
		return params;
	}

	public static class Builder
	{
		private Context context;

		public Builder context(Context context)
		{
			this.context = context;
			return this;
		}

		public PushConfig build()
		{
			return new PushConfig(this);
		}
	}
}
