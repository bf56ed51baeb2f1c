/*
 * Receives every call on a proxy made by ProxyInjector and passes it down the interceptor list to
 * the end-point.
 */
package net.sf.lanvinex;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.aopalliance.intercept.MethodInterceptor;

/**
 * Java library callback to intercept and handle proxied method calls.  
 */
class ProxyHandler implements InvocationHandler {

    private final ProxyInjector _injector;
    private final Iterable<MethodInterceptor> _interceptors;
    private final Object _endPoint;
     
    public ProxyHandler(
            final ProxyInjector injector, 
            final Iterable<MethodInterceptor> interceptors,
            final Object endPoint) {
        _injector = injector;
        _interceptors = interceptors;
        _endPoint = endPoint;
    }
    
    public ProxyInjector getInjector() {
        return _injector;
    }
    
    public Object invoke(final Object proxy, final Method method, final Object[] args)
            throws Throwable {
    	
        // A new StackInvocation on each call gets its own iterator over the interceptors, so
        // separate calls do not share their place in the chain.
        return new StackInvocation(_interceptors, _endPoint, new MethodCall(method, args)).proceed();
    }
}
