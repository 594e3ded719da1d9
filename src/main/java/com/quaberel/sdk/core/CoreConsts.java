/*
 * Holds a device enum whose constants each carry a fixed int code.
 */
package com.quaberel.sdk.core;

public final class CoreConsts
{
	public enum Device
	{
		NONE(0), SMARTISAN(1), HISENSE(2), SONY(3);

		public final int code;

		Device(int code)
		{
			this.code = code;
		}
	}
}
