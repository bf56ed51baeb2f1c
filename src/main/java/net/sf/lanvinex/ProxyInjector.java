/*
 * Wraps an end-point in a JDK dynamic proxy that implements only the declared type. The proxy's
 * handler sends each call through interceptors taken once, at wrap time, from the configured
 * MethodInterceptorStack. isWrapped recognizes the proxies of this instance by comparing the
 * handler's injector by identity.
 */
package net.sf.lanvinex;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * Intercept method calls using dynamic proxies. This class is 
 * thread-safe and re-entrant (all object instances are immutable). 
 */
public class ProxyInjector implements InterceptionInjector {
    
    private final MethodInterceptorStack _interceptors;
    
    public ProxyInjector(final MethodInterceptorStack interceptors) {
        _interceptors = interceptors;
    }
    
    /**
     * {@inheritDoc}
     */
    public <T> T wrapObject(final Class<T> declaredType, final T endPoint) {
        final InvocationHandler handler = new ProxyHandler(this, 
                _interceptors.getInterceptors(declaredType, endPoint),
                endPoint);
        // Proxy.newProxyInstance requires declaredType to be an interface, and throws
        // IllegalArgumentException for a class.
        final Object proxy = Proxy.newProxyInstance(declaredType.getClassLoader(), 
                new Class[] {declaredType}, 
                handler);
        return declaredType.cast(proxy);
    }
    
    public boolean isWrapped(final Object value) {
        if (value == null) {
            return false;
        }
        if (!Proxy.isProxyClass(value.getClass())) {
            return false;
        }
        final InvocationHandler handler = Proxy.getInvocationHandler(value);
        if (handler instanceof ProxyHandler) {
            final ProxyHandler proxy = (ProxyHandler) handler;
            // Compares by identity, so a proxy built by another ProxyInjector, even one with the
            // same stack, gives false.
            return proxy.getInjector() == this;
        }
        return false;
    }
}
