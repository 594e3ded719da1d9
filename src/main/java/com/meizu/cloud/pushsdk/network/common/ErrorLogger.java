/*
 * Sends networking error messages to the debug log under the tag "Networking".
 */
package com.meizu.cloud.pushsdk.network.common;

import com.meizu.cloud.pushinternal.DebugLogger;

public final class ErrorLogger
{
	public static void log(String message)
	{
		DebugLogger.e("Networking", message);
	}
}
