/*
 * Pairs a response's content type with a body that wraps its input stream.
 */
package com.meizu.cloud.pushsdk.network.http;

import java.io.InputStream;

// An HTTP answer: content type and the body stream
public class Response2
{
	private final String contentType;
	private final Body body;

	public Response2(String contentType, InputStream stream)
	{
		this.contentType = contentType;
		// A null stream gives a null body, so callers check body() before reading.
		this.body = stream == null ? null : new Body(stream);
	}

	public String contentType()
	{
		return contentType;
	}

	public Body body()
	{
		return body;
	}

	public static class Body
	{
		private final InputStream stream;

		Body(InputStream stream)
		{
			this.stream = stream;
		}

		public InputStream source()
		{
			return stream;
		}

		/**
		 * Returns the same stream as source(), so bytes read through one are gone from the other.
		 */
		public InputStream byteStream()
		{
			return stream;
		}
	}
}
