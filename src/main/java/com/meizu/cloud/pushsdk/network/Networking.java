package com.meizu.cloud.pushsdk.network;

import com.meizu.cloud.pushsdk.network.common.Chain;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

// Entry of the HTTP layer: builds a GET, a form POST or a multipart upload
public class Networking
{
	public static void initialize()
	{
		// Each chain opens its own connection: there is nothing shared to set up
	}

	public static RequestBuilder get(String url)
	{
		return new RequestBuilder("GET", url, false);
	}

	public static RequestBuilder post(String url)
	{
		return new RequestBuilder("POST", url, false);
	}

	public static RequestBuilder upload(String url)
	{
		return new RequestBuilder("POST", url, true);
	}

	public static class RequestBuilder
	{
		private final String method;
		private final String url;
		private final boolean multipart;
		private final Map<String, String> params = new LinkedHashMap<String, String>();
		private final Map<String, File> files = new LinkedHashMap<String, File>();

		RequestBuilder(String method, String url, boolean multipart)
		{
			this.method = method;
			this.url = url;
			this.multipart = multipart;
		}

		public RequestBuilder addParams(Map<String, String> params)
		{
			if(params != null) this.params.putAll(params);
			return this;
		}

		public RequestBuilder addFile(String name, File file)
		{
			files.put(name, file);
			return this;
		}

		public Chain build()
		{
			return new Chain(method, url, multipart, params, files);
		}
	}
}
