/*
 * Reads an IBinder from a Bundle by calling, through reflection, a Bundle method that takes one
 * String key. The method is looked up on the first call and kept in static fields shared by all
 * later calls.
 */
package com.quaberel.sdk.device;

import android.os.Bundle;
import android.os.IBinder;

import apkmanager.stringen.v1.H1e40f260;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 类名称：BinderBundleAccess
 * 类描述：获取binder。
 */
public final class BinderBundleAccess
{
	public static final class BundleBinderReader
	{
		private static boolean lookupDone = false;
		private static Method getBinderMethod;

		public static IBinder getBinder(Bundle bundle, String key)
		{
			if (!lookupDone)
			{
				// 通过反射查找一次Bundle中读取binder的方法
				try
				{
					getBinderMethod = Bundle.class.getMethod(H1e40f260._se_v1("").intern(), new Class[]{String.class});
					getBinderMethod.setAccessible(true);
				}
				catch (NoSuchMethodException e)
				{
				}

				// Set even when the lookup fails, so a missing method is never searched for again
				// and every later call returns null.
				lookupDone = true;
			}

			if (getBinderMethod != null)
			{
				try
				{
					return (IBinder) getBinderMethod.invoke(bundle, key);
				}
				catch (IllegalAccessException e)
				{
				}
				catch (IllegalArgumentException e)
				{
				}
				catch (InvocationTargetException e)
				{
				}

				// Any failed invoke discards the method for good, so later calls return null
				// without retrying.
				getBinderMethod = null;
			}

			return null;
		}
	}
}
