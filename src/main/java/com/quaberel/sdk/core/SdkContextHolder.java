/*
 * Three public static fields, a Context and two name Strings, shared across the process without
 * any locking.
 */
package com.quaberel.sdk.core;

import android.content.Context;

/**
 * 类名称：SdkContextHolder
 * 类描述：SDK的上下文及核心服务的包名、类名。
 */
public final class SdkContextHolder
{
	public static Context context;
	public static String packageName;
	public static String serviceName;
}
