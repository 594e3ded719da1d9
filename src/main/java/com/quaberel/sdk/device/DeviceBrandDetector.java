/*
 * Works out which of three device types the app runs on and caches the answer in a static field.
 * detectDeviceType runs its checks in a fixed order, and the first one that passes picks the type.
 * The first check is an exact brand match plus a minimum system version read by reflection. The
 * second is a resolvable service in a fixed package. The third is a brand substring plus a
 * resolvable service action.
 */
package com.quaberel.sdk.device;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.quaberel.sdk.core.CoreConsts;
import com.quaberel.sdk.core.SdkContextHolder;

import java.lang.reflect.Method;

public final class DeviceBrandDetector {

	public static final String brandName;

	static {
		brandName = H1e40f260._se_v1("").intern().toLowerCase();
	}
	
	/**
	 * Stays NONE when no check matches, so each call then repeats all the checks. Once another
	 * code is stored, it is returned directly.
	 */
	private static int deviceType = CoreConsts.Device.NONE.code;
	
	public static int detectDeviceType()
	{
		if (deviceType == CoreConsts.Device.NONE.code)
		{
			if (isAtLeastVersion())
			{
				deviceType = CoreConsts.Device.SMARTISAN.code;
			}
			else if (isServiceAvailable())
			{
				deviceType = CoreConsts.Device.HISENSE.code;
			}
			else
			{
				String brand = Build.BRAND.toLowerCase();
				boolean matched = false;
				// The third type needs both a brand substring match and a service that resolves
				// for a fixed intent action. A brand match alone leaves the type unset.
				if (!TextUtils.isEmpty(brand) && brand.contains(H1e40f260._se_v1("").intern()))
				{
					ResolveInfo info = SdkContextHolder.context.getPackageManager()
							.resolveService(new Intent(H1e40f260._se_v1("").intern()), PackageManager.GET_RESOLVED_FILTER);
					if (info != null && info.serviceInfo != null)
					{
						matched = true;
					}
				}
				if (matched)
				{
					deviceType = CoreConsts.Device.SONY.code;
				}
			}
		}
		return deviceType;
	}

	// 品牌匹配且系统版本不低于最低版本时返回true
    private static boolean isAtLeastVersion() {
		final String regular = H1e40f260._se_v1("").intern();
		try {
			if (!TextUtils.equals(brandName, Build.BRAND.toLowerCase())) {
				return false;
			}

			Class<?> cls = Class.forName(H1e40f260._se_v1("").intern());
			Method mtd = cls.getMethod(H1e40f260._se_v1("").intern(), String.class, String.class);
			mtd.setAccessible(true);

			// Calls a static two-String method found by reflection, keeps only the text before the
			// first separator match, and trims it. A null result throws, which ends in false.
			String currentVerion = (String) mtd.invoke(null, H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
			currentVerion = currentVerion.split(H1e40f260._se_v1("").intern())[0];
			final String versionPattern = H1e40f260._se_v1("").intern();

			currentVerion = currentVerion.trim();
			String mininumVerion = H1e40f260._se_v1("").intern();

			// Both versions must fully match the pattern before they are split and parsed as ints.
			// Any field that fails to parse throws and gives false.
			if (!currentVerion.matches(versionPattern) || !mininumVerion.matches(versionPattern)) {
				return false;
			}

			String[] currentVerionField = currentVerion.split(regular);
			String[] mininumVerionField = mininumVerion.split(regular);

			final int currentFieldCount = currentVerionField.length;
			final int alternativeFieldCount = mininumVerionField.length;
			final int maxFieldCount = currentFieldCount > alternativeFieldCount ? currentFieldCount : alternativeFieldCount;

			// Fields are compared as numbers from the left, and the first difference decides. [5,
			// 2] against [5, 1, 9] is true at the second field, while [5, 0] against [5, 10] is
			// false.
			for (int i = 0; i < maxFieldCount; ++i) {
				if (i < currentFieldCount && i < alternativeFieldCount) {
					int currentField = Integer.parseInt(currentVerionField[i]);
					int alternativeField = Integer.parseInt(mininumVerionField[i]);

					if (currentField > alternativeField) {
						return true;
					} else if (currentField < alternativeField) {
						return false;
					}
				} else if (currentFieldCount > alternativeFieldCount) {
					// When the current version has extra fields, any nonzero one makes it newer.
					// All zeros mean the versions are equal, which still counts as true.
					for (int ii = i; ii < currentFieldCount; ++ii) {
						int currentField = Integer.parseInt(currentVerionField[ii]);

						if (currentField > 0) {
							return true;
						}
					}

					break;
				} else {
					// When the minimum has extra fields, any nonzero one makes the current version
					// older. For example, [5, 1] against [5, 1, 2] is false, and against [5, 1, 0]
					// it is true.
					for (int iii = i; iii < alternativeFieldCount; ++iii) {
						int alternativeField = Integer.parseInt(mininumVerionField[iii]);

						if (alternativeField > 0) {
							return false;
						}
					}

					break;
				}
			}

			return true;
		} catch (Throwable t) {
		}
		return false;
    }

	private static boolean isServiceAvailable()
	{
		try
		{
			PackageManager pm = SdkContextHolder.context.getPackageManager();
			Intent intent = new Intent();
			// Only the package is set on the intent, so any service in that package that resolves
			// for this caller counts as available.
			intent.setPackage(H1e40f260._se_v1("").intern());
			ResolveInfo info = pm.resolveService(intent, PackageManager.GET_RESOLVED_FILTER);
			if (info != null)
			{
				return true;
			}
		}
		catch (Throwable t)
		{
		}
		
		return false;
	}
}
