/*
 * Holds a reflected method and its argument array, and makes the real reflective call on the
 * end-point once no interceptors are left.
 */
package net.sf.lanvinex;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Container for method invocation when we're at the bottom of the stack.
 *  
 */
class MethodCall {
    
    private final Method _method;
    
    private final Object[] _arguments;
    
    public MethodCall(final Method method, final Object... arguments) {
        _method = method;
        // Stored as passed, without copying, and may be null; Method.invoke treats null arguments
        // as no arguments.
        _arguments = arguments;
    }
    
    public Object[] getArguments() {
        return _arguments;
    }
    
    public Method getMethod() {
        return _method;
    }
    
    public Object invoke(final Object on) throws Throwable {
        try {
            return _method.invoke(on, _arguments);
        } catch (final InvocationTargetException ite) {
            // Rethrows the target method's own exception rather than the reflection wrapper, so
            // callers see what the end-point threw.
            throw ite.getCause();
        }
    }
    
    @Override
    public String toString() {
        // proxies pass null arguments for methods without parameters
        return getClass().getSimpleName() + "{ " 
                + _method.getDeclaringClass().getSimpleName() + "." + _method.getName()
                + "(" + (_arguments == null ? "[]" : Arrays.asList(_arguments)) + ") }";
    }
}
