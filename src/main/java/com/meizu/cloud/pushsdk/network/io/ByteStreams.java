/*
 * Wraps an input stream so that readByteArray can drain it to its end into one byte array.
 */
package com.meizu.cloud.pushsdk.network.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

// Reads a whole stream
public final class ByteStreams
{
	private final InputStream source;

	private ByteStreams(InputStream source)
	{
		this.source = source;
	}

	public static ByteStreams buffer(InputStream source)
	{
		return new ByteStreams(source);
	}

	public byte[] readByteArray() throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[2048];
		int read;
		while((read = source.read(buffer)) != -1) out.write(buffer, 0, read);
		return out.toByteArray();
	}
}
