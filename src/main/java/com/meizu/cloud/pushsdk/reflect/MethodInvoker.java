/*
 * Finds a named method on a class supplied by a ClassSource and calls it reflectively, returning
 * an InvokeResult instead of throwing. invoke looks in a static cache first. On a miss it tries an
 * exact public lookup, or matches candidates by name and by parameter types that may be boxed,
 * widened or Empty. It then caches the method under the declared types, makes it accessible and
 * calls it. Any failure is logged and leaves the result unsuccessful.
 */
package com.meizu.cloud.pushsdk.reflect;

import apkmanager.stringen.v1.H1e40f260;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

public class MethodInvoker {

	/**
	 * Placeholder parameter type that matches any parameter when looking a method up.
	 */
	public class Empty {}

	/**
	 * Static, so it is shared by every invoker; a method found once for a class, name and declared
	 * types is reused.
	 */
	private static final HashMap<String, Method> methodCache = new HashMap<String, Method>();

	private final ClassSource target;
	private final String methodName;
	private Class<?>[] parameterTypes;

	public MethodInvoker(final ClassSource target, final String methodName, final Class<?>... parameterTypes) {
		this.target = target;
		this.methodName = methodName;
		this.parameterTypes = parameterTypes;
	}

	/**
	 * Boxing both sides lets a primitive parameter match its wrapper, e.g. int and Integer.class
	 * both become Integer.
	 */
	private Class<?> toWrapperClass(final Class<?> cls) {
		Class<?> result = cls;
		if (result == null) {
			return null;
		}
		if (result.isPrimitive()) {
			if (boolean.class == result) {
				result = Boolean.class;
			} else if (int.class == result) {
				result = Integer.class;
			} else if (long.class == result) {
				result = Long.class;
			} else if (short.class == result) {
				result = Short.class;
			} else if (byte.class == result) {
				result = Byte.class;
			} else if (double.class == result) {
				result = Double.class;
			} else if (float.class == result) {
				result = Float.class;
			} else if (char.class == result) {
				result = Character.class;
			} else if (void.class == result) {
				result = Void.class;
			}
		}
		return result;
	}

	/**
	 * Public methods, including inherited ones, are searched before the class's own declared
	 * methods, including private ones. The first match wins.
	 */
	private Method findMethod() throws NoSuchMethodException, ClassNotFoundException {
		Method method = null;
		final Class<?> targetClass = target.get();
		for (final Method possibleMethod : targetClass.getMethods()) {
			if (matchesMethod(possibleMethod, methodName, parameterTypes)) {
				method = possibleMethod;
				break;
			}
		}
		if (method == null) {
			for (final Method possibleMethod : targetClass.getDeclaredMethods()) {
				if (matchesMethod(possibleMethod, methodName, parameterTypes)) {
					method = possibleMethod;
					break;
				}
			}
		}
		if (method == null) {
			throw new NoSuchMethodException(H1e40f260._se_v1("").intern() + methodName + H1e40f260._se_v1("").intern() + Arrays.toString(parameterTypes) + H1e40f260._se_v1("").intern() + targetClass);
		}
		return method;
	}

	private boolean matchesMethod(final Method candidate, final String methodName, final Class<?>[] parameterTypes) {
		if (!candidate.getName().equals(methodName)) {
			return false;
		}
		return matchesParameters(candidate.getParameterTypes(), parameterTypes);
	}

	private boolean matchesParameters(final Class<?>[] candidateParameterTypes, final Class<?>[] parameterTypes) {
		if (candidateParameterTypes.length != parameterTypes.length) {
			return false;
		}
		for (int i = 0; i < parameterTypes.length; i++) {
			if (parameterTypes[i] == Empty.class) {
				continue;
			}

			final Class<?> boxedTypeA = toWrapperClass(candidateParameterTypes[i]);
			final Class<?> boxedTypeB = toWrapperClass(parameterTypes[i]);
			// The candidate must accept the given type, e.g. a candidate parameter Object matches
			// String, but String does not match Object.
			if (!boxedTypeA.isAssignableFrom(boxedTypeB)) { return false; }
		}
		return true;
	}

	private String cacheKey() throws ClassNotFoundException {
		// Names are joined without separators, e.g. class com.A, method run and int give
		// "com.Arunint".
		final StringBuilder key = new StringBuilder(target.get().getName());
		key.append(methodName);
		for (final Class<?> type : parameterTypes) {
			key.append(type.getName());
		}
		return key.toString();
	}


	@SuppressWarnings("unchecked")
	public <T> InvokeResult<T> invoke(final Object instance, final Object... arguments) {
		final InvokeResult<T> invokeResult = new InvokeResult<T>();
		try {
			final String key = cacheKey();
			Method method = methodCache.get(key);
			if (method == null) {
				// With a differing count, parameter types are taken from the runtime classes of
				// the arguments. A null argument therefore throws, and the call fails.
				if (parameterTypes.length == arguments.length) {
					try {
						method = target.get().getMethod(methodName, parameterTypes);
					} catch (final NoSuchMethodException e) {
						// placeholder types and non-public methods are only found by matching
						method = findMethod();
					}
				} else {
					final Class<?>[] declaredTypes = parameterTypes;
					if (arguments.length > 0) {
						parameterTypes = new Class[arguments.length];
						for (int i = 0; i < arguments.length; i++) {
							parameterTypes[i] = arguments[i].getClass();
						}
					}
					method = findMethod();
					// the cache key stays that of the declared types
					parameterTypes = declaredTypes;
				}
				methodCache.put(key, method);
			}
			// This is set on every call, so cached non-public methods can still be invoked.
			method.setAccessible(true);
			invokeResult.value = (T) method.invoke(instance, arguments);
			invokeResult.success = true;
		} catch (final Exception e) {
			DebugLogger.d(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern() + e.getMessage());
		}
		return invokeResult;
	}

	/**
	 * The Class object is passed as the instance; Method.invoke ignores the instance for static
	 * methods. An unloadable class yields a fresh, unsuccessful result.
	 */
	public <T> InvokeResult<T> invokeStatic(final Object... arguments) {
		try {
			return invoke(target.get(), arguments);
		} catch (final ClassNotFoundException e) {
			return new InvokeResult<T>();
		}
	}
}
