/*
 * Loads a class by name on the first get and caches it; a failed load leaves the cache empty, so
 * the next get tries again and throws again if the class is still missing.
 */
package com.meizu.cloud.pushsdk.reflect;

public class ClassSource {

	private final String className;
	private Class<?> type;

	private ClassSource(final String className) {
		this.className = className;
	}

	public static ClassSource forName(final String className) {
		return new ClassSource(className);
	}

	public Class<?> get() throws ClassNotFoundException {
		if (type == null) {
			type = Class.forName(className);
		}
		return type;
	}

	public MethodInvoker method(final String methodName, final Class<?>... parameterTypes) {
		return new MethodInvoker(this, methodName, parameterTypes);
	}
}
