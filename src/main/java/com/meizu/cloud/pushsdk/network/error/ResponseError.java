/*
 * An exception for a failed request that carries either the HTTP response or the underlying cause,
 * plus an error code, detail and body that callers set afterwards.
 */
package com.meizu.cloud.pushsdk.network.error;

import com.meizu.cloud.pushsdk.network.http.Response2;

public class ResponseError extends Exception
{
	private Response2 response;
	private int errorCode;
	private String errorDetail;
	private String errorBody;

	public ResponseError(Response2 response)
	{
		this.response = response;
	}

	/**
	 * When built from a cause, the response stays null and the code stays 0 until it is set.
	 */
	public ResponseError(Throwable cause)
	{
		super(cause);
	}

	public Response2 getResponse()
	{
		return response;
	}

	public int getErrorCode()
	{
		return errorCode;
	}

	public void setErrorCode(int errorCode)
	{
		this.errorCode = errorCode;
	}

	public String getErrorDetail()
	{
		return errorDetail;
	}

	public void setErrorDetail(String errorDetail)
	{
		this.errorDetail = errorDetail;
	}

	public String getErrorBody()
	{
		return errorBody;
	}

	public void setErrorBody(String errorBody)
	{
		this.errorBody = errorBody;
	}
}
