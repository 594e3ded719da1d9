/*
 * Creates instances of a class supplied by a ClassSource through a constructor chosen by exact
 * parameter types, even a non-public one. Failures are logged and reported through an InvokeResult
 * rather than thrown.
 */
package com.meizu.cloud.pushsdk.reflect;

import apkmanager.stringen.v1.H1e40f260;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.lang.reflect.Constructor;

public class ReflectConstructor {

	private final ClassSource targetClass;
	private final Class<?>[] parameterTypes;

	public ReflectConstructor(final ClassSource targetClass, final Class<?>... parameterTypes) {
		this.targetClass = targetClass;
		this.parameterTypes = parameterTypes;
	}

	@SuppressWarnings("unchecked")
	public <T> InvokeResult<T> newInstance(final Object... parameters) {

		final InvokeResult<T> invokeResult = new InvokeResult<T>();
		try {
			final Class<?> type = targetClass.get();
			// getDeclaredConstructor needs the exact declared types and finds non-public
			// constructors. Any error, including one thrown by the constructor itself, is logged
			// with its stack, and success is left unset.
			final Constructor<?> constructor = type.getDeclaredConstructor(parameterTypes);
			constructor.setAccessible(true);
			invokeResult.value = (T) constructor.newInstance(parameters);
			invokeResult.success = true;
		} catch (final Exception e) {
			DebugLogger.e(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern(),
					e);
		}
		return invokeResult;
	}
}
