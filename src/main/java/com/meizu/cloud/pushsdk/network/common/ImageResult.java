/*
 * Holds either a request's result or the ResponseError it ended in, and can only be built through
 * success or failure because the constructor is private.
 */
package com.meizu.cloud.pushsdk.network.common;

import com.meizu.cloud.pushsdk.network.error.ResponseError;

// The answer of a request: its result, or the error it ended in
public class ImageResult<T>
{
	private final T result;
	private final ResponseError error;

	private ImageResult(T result, ResponseError error)
	{
		this.result = result;
		this.error = error;
	}

	public static <T> ImageResult<T> success(T result)
	{
		return new ImageResult<T>(result, null);
	}

	public static <T> ImageResult<T> failure(ResponseError error)
	{
		return new ImageResult<T>(null, error);
	}

	/**
	 * Success depends on the error alone, so success(null) counts as a success whose result is
	 * null.
	 */
	public boolean isSuccess()
	{
		return error == null;
	}

	public T getResult()
	{
		return result;
	}

	public ResponseError getError()
	{
		return error;
	}
}
