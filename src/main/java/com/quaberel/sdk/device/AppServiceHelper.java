/*
 * Queries the package manager for the host app. One method finds a service that matches a fixed
 * intent action and records its package and class names in SdkContextHolder's static fields. The
 * other reads this app's display label. Both swallow every error and report failure through the
 * return value.
 */
package com.quaberel.sdk.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import apkmanager.stringen.v1.H1e40f260;

import com.quaberel.sdk.core.SdkContextHolder;

/**
 * 类名称：AppServiceHelper
 * 类描述：提供一些通用的pm服务查询等。
 */
public final class AppServiceHelper
{
	public static boolean resolveCoreService(Context appContext)
	{
		ResolveInfo resolveInfo = null;
		PackageManager packageManager = appContext.getPackageManager();
		try
		{
			final Intent bindIntent = new Intent(H1e40f260._se_v1("").intern());

			resolveInfo = packageManager.resolveService(bindIntent, PackageManager.GET_RESOLVED_FILTER);

			if (resolveInfo != null)
			{
				ServiceInfo serviceInfo = resolveInfo.serviceInfo;

				// The holder fields are written only on a match. If there is no match or any
				// error, they keep their earlier values and false is returned.
				SdkContextHolder.packageName = serviceInfo.packageName;
				SdkContextHolder.serviceName = serviceInfo.name;

				return true;
			}
		}
		catch (Throwable ignored)
		{
		}

		return false;
	}
	public static String getAppLabel(Context appContext)
	{
		try
		{
			PackageManager pm = appContext.getPackageManager();
			String package_name = appContext.getPackageName();
			PackageInfo pinfo = pm.getPackageInfo(package_name,
					0);
			ApplicationInfo aInfo = pinfo.applicationInfo;

			// A package without a label resource id makes getString throw, which ends in the empty
			// string.
			return appContext.getResources().getString(aInfo.labelRes);
		}
		catch (Throwable t)
		{
			return "";
		}
	}
}
