// Stand-in for the cocos2d-android engine: calls a public method of a target by its name.
package org.cocos2d.actions;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class Selector {
	private final Object target;
	private final Method method;

	/** Looks the method up at once, so a wrong name fails where it is given. */
	public Selector(Object target, String name, Class<?>... parameterTypes) {
		this.target = target;
		try {
			method = target.getClass().getMethod(name, parameterTypes);
			method.setAccessible(true);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException("No public method " + name + " on " + target.getClass().getName(), e);
		}
	}

	public Object getTarget() {
		return target;
	}

	public void invoke(Object... args) {
		try {
			method.invoke(target, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException)
				throw (RuntimeException) cause;
			if (cause instanceof Error)
				throw (Error) cause;
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
