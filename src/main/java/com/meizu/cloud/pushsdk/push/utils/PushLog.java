/*
 * Formats args into format with String.format and passes the text and the tag to DebugLogger.
 */
package com.meizu.cloud.pushsdk.push.utils;

import com.meizu.cloud.pushinternal.DebugLogger;

public class PushLog
{
	public static void log(String tag, String format, Object... args)
	{
		DebugLogger.i(tag, String.format(format, args));
	}
}
