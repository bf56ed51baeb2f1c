package net.sf.lanvinex;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Method;
import java.util.Iterator;

import net.sf.lanvinex.internal.MethodFinder;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

/**
 * Represents a method call as it passes through a stack of invocation 
 * interceptors.  This stack is defined by the proxy interceptor 
 * wrapping the original object.
 * 
 * At the end of an invocation stack chain is the final method call.
 * This call is not represented as a MethodInterceptor. Instead, it 
 * is converted into a reflective method invocation.
 */
class StackInvocation implements MethodInvocation, WrappedMethodInvocation {
    
    private final Iterator<MethodInterceptor> _iterator;
    
    private final Object _endPoint;
    
    private final MethodCall _call;
    
    private final Method _implementationMethod;
    
    public StackInvocation(
            final Iterable<MethodInterceptor> interceptors, 
            final Object endPoint,
            final MethodCall call) {
        
        // A null end-point fails here with NullPointerException during the implementation lookup.
        _iterator = interceptors.iterator();
        _endPoint = endPoint;
        _call = call;
        // The lookup runs before any interceptor. If the end-point's class has no public method
        // with this name and these parameter types, the call fails with IllegalStateException.
        _implementationMethod = lookupImplementation();
    }
    
    private Method lookupImplementation() {
        final Class<? extends Object> implementationClass = _endPoint.getClass();
        final Method interfaceMethod = _call.getMethod();
        final Method method = MethodFinder.matchMethod(implementationClass, interfaceMethod);
        if (method == null) {
            throw new IllegalStateException("Cannot find method " + interfaceMethod + " on " 
                    + implementationClass);
        }
        return method;
    }
    
    public Method getMethod() {
        // return the method as seen by the client (interface)
        return _call.getMethod();
    }
    
    public Method getMethodDeclaration() {
    	return _call.getMethod();
    }
    
    public Method getMethodImplementation() {
    	return _implementationMethod;
    }
    
    public Object[] getArguments() {
        return _call.getArguments();
    }
    
    /**
     * Each call consumes the next interceptor. Calling proceed twice moves further down rather
     * than repeating a step. Once the stack is exhausted, every further call invokes the end-point
     * again.
     */
    public Object proceed() throws Throwable {
        if (_iterator.hasNext()) {
            return _iterator.next().invoke(this);
            
        } else {
            // This invokes the interface method, not _implementationMethod.
            return _call.invoke(_endPoint);
        }
    }
    
    public Object getThis() {
        return _endPoint;
    }
    
    /**
     * Returns the interface method, not the implementation.
     */
    public AccessibleObject getStaticPart() {
        return getMethod();
    }
    
    @Override
    public String toString() {
        return getClass().getName() + "{" + _call + " on " + _endPoint + "}";
    }
}
