/*
 * Pair of a success flag and a value of type T.
 */
package com.meizu.cloud.pushsdk.reflect;

public class InvokeResult<T> {

	public boolean success;
	public T value;
}
