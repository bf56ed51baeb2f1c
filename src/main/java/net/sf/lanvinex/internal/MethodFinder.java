/*
 * Finds a public method, declared or inherited, with the given method's name and parameter types,
 * or returns null if there is none.
 */
package net.sf.lanvinex.internal;

import java.lang.reflect.Method;

public class MethodFinder {
    
	public static Method matchMethod(
			Class<? extends Object> implementingClass, Method interfaceMethod) {
		try {
			return implementingClass.getMethod(interfaceMethod.getName(), interfaceMethod
					.getParameterTypes());
		} catch (NoSuchMethodException e) {
			return null;
		}
	}
}
