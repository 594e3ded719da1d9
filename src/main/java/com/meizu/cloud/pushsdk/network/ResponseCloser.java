/*
 * Closes a response body's source after a call, except when the chain's status is STREAM, which
 * keeps the body open for the caller. A failure to close is logged, not thrown.
 */
package com.meizu.cloud.pushsdk.network;

import android.net.TrafficStats;

import apkmanager.stringen.v1.H1e40f260;

import com.meizu.cloud.pushsdk.network.common.Chain;
import com.meizu.cloud.pushsdk.network.common.ErrorLogger;
import com.meizu.cloud.pushsdk.network.common.StatusCode;
import com.meizu.cloud.pushsdk.network.http.Response2;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

public final class ResponseCloser
{
	public static void closeBody(Response2 response, Chain chain)
	{
		if((chain.getStatusCode() != StatusCode.STREAM) && (response != null) && (response.body() != null) && (response.body().source() != null)) try
		{
			response.body().source().close();
			return;
		} 
		catch(Exception e)
		{
			ErrorLogger.log(H1e40f260._se_v1("").intern());
			return;
		} 
		finally
		{
			// Runs only when a close was attempted, and only when
			// MinSdkChecker.isSupportNotificationChannel() returns true.
			if(MinSdkChecker.isSupportNotificationChannel())TrafficStats.clearThreadStatsTag();
		}
	}
}
