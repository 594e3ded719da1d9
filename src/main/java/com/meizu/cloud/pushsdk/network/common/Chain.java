package com.meizu.cloud.pushsdk.network.common;

import android.graphics.Bitmap;
import android.net.TrafficStats;
import android.widget.ImageView.ScaleType;

import com.meizu.cloud.pushsdk.network.BitmapDecoder;
import com.meizu.cloud.pushsdk.network.ResponseCloser;
import com.meizu.cloud.pushsdk.network.error.ResponseError;
import com.meizu.cloud.pushsdk.network.http.Response2;
import com.meizu.cloud.pushsdk.network.io.ByteStreams;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

// One request over HttpURLConnection: a text or bitmap answer, or the error with its code and body
public class Chain
{
	/**
	 * Tag attributed to this thread's network traffic in TrafficStats.
	 */
	private static final int THREAD_STATS_TAG = 0x4e57;
	/**
	 * Applied separately to connecting and to reading, so each may take up to fifteen seconds.
	 */
	private static final int TIMEOUT_MILLIS = 15000;

	private final String method;
	private final String url;
	private final boolean multipart;
	private final Map<String, String> params;
	private final Map<String, File> files;
	/**
	 * Starts as STRING and is switched only by an image answer; nothing resets it, so it reflects
	 * the answers of this Chain so far.
	 */
	private StatusCode statusCode = StatusCode.STRING;
	private Response2 response;

	public Chain(String method, String url, boolean multipart, Map<String, String> params, Map<String, File> files)
	{
		this.method = method;
		this.url = url;
		this.multipart = multipart;
		this.params = params;
		this.files = files;
	}

	public StatusCode getStatusCode()
	{
		return statusCode;
	}

	public ImageResult execute()
	{
		HttpURLConnection connection = null;
		try
		{
			if(MinSdkChecker.isSupportNotificationChannel()) TrafficStats.setThreadStatsTag(THREAD_STATS_TAG);
			String query = encode(params);
			boolean get = "GET".equals(method);
			connection = (HttpURLConnection) new URL(get && !query.isEmpty() ? url + "?" + query : url).openConnection();
			connection.setRequestMethod(method);
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			// The body has to be written before getResponseCode, because reading the code sends
			// the request.
			if(!get) writeBody(connection, query);
			int code = connection.getResponseCode();
			// For codes of 400 or above, getInputStream throws, so the error stream is read
			// instead; that stream may be null when the server sent no error body.
			response = new Response2(connection.getContentType(), code >= 400 ? connection.getErrorStream() : connection.getInputStream());
			if(code >= 400) return ImageResult.failure(BitmapDecoder.setErrorWithCode(new ResponseError(response), this, code));
			// The prefix check is case-sensitive: "image/png" is decoded as a bitmap, while a null
			// or "text/plain" type is read as text.
			if(response.contentType() != null && response.contentType().startsWith("image/"))
			{
				statusCode = StatusCode.BITMAP;
				return BitmapDecoder.decodeBitmap(response, 0, 0, Bitmap.Config.ARGB_8888, ScaleType.CENTER_INSIDE);
			}
			return ImageResult.success(readBody(response));
		}
		catch(Exception e)
		{
			// Bad URLs, connection and write failures, timeouts and read errors all end here as a
			// failure built from the exception.
			return ImageResult.failure(BitmapDecoder.errorFromException(e));
		}
		finally
		{
			// Runs on every path, including the early returns for errors and bitmaps.
			ResponseCloser.closeBody(response, this);
			if(connection != null) connection.disconnect();
		}
	}

	// Fills the error's body from its response
	public ResponseError parseError(ResponseError error)
	{
		try
		{
			// The body is filled only when the error carries a response; a read failure is logged
			// and the error is returned without a body.
			if(error.getResponse() != null) error.setErrorBody(readBody(error.getResponse()));
		}
		catch(IOException e)
		{
			ErrorLogger.log(e.toString());
		}
		return error;
	}

	private static String readBody(Response2 response) throws IOException
	{
		// A response without a body reads as the empty string.
		if(response.body() == null) return "";
		return new String(ByteStreams.buffer(response.body().source()).readByteArray(), StandardCharsets.UTF_8);
	}

	private static String encode(Map<String, String> params) throws IOException
	{
		StringBuilder query = new StringBuilder();
		for(Map.Entry<String, String> param : params.entrySet())
		{
			if(query.length() > 0) query.append('&');
			// String.valueOf turns a null value into the text "null", so {"k":null} encodes as
			// "k=null" instead of throwing.
			query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
		}
		return query.toString();
	}

	private void writeBody(HttpURLConnection connection, String query) throws IOException
	{
		// Output must be enabled before getOutputStream can be used to send a body.
		connection.setDoOutput(true);
		// Without multipart, the files map is never read and only the encoded parameters are sent.
		if(!multipart)
		{
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(query.getBytes(StandardCharsets.UTF_8));
			out.close();
			return;
		}
		// The boundary is "----" followed by the current time in milliseconds, and the same string
		// separates every part.
		String boundary = "----" + System.currentTimeMillis();
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try(OutputStream out = connection.getOutputStream())
		{
			for(Map.Entry<String, String> param : params.entrySet())
			{
				// Each text parameter becomes one part: a delimiter line, a Content-Disposition
				// header naming the key, a blank line, then the value and CRLF.
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey() + "\"\r\n\r\n" + param.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
			}
			for(Map.Entry<String, File> file : files.entrySet())
			{
				// The file part's header carries the file's own name and a MIME type that
				// BitmapDecoder looks up from that name.
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\"" + file.getValue().getName()
						+ "\"\r\nContent-Type: " + BitmapDecoder.getMimeType(file.getValue().getName()) + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
				try(InputStream in = new FileInputStream(file.getValue()))
				{
					// The whole file is read into memory before it is written to the connection.
					out.write(ByteStreams.buffer(in).readByteArray());
				}
				out.write("\r\n".getBytes(StandardCharsets.UTF_8));
			}
			// The delimiter with a trailing "--" ends the multipart body, and try-with-resources
			// closes the stream even if a write fails.
			out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		}
	}
}
