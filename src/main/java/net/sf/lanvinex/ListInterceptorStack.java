package net.sf.lanvinex;

import java.util.Arrays;

import org.aopalliance.intercept.MethodInterceptor;

/**
 * Produce a fixed list of interceptors, regardless of the current 
 * proxy-ing context.  These interceptors will be 
 * called in a fixed order based on whether they're defined 
 * first or last in the stack.
 * 
 */
class ListInterceptorStack implements MethodInterceptorStack {
    
    private final Iterable<MethodInterceptor> _interceptors;
    
    public ListInterceptorStack(final Iterable<MethodInterceptor> interceptors) {
        _interceptors = interceptors;
    }
    
    /**
     * Arrays.asList is backed by the array, so writing to the array afterwards changes the stack.
     */
    public ListInterceptorStack(final MethodInterceptor[] interceptors) {
        this(Arrays.asList(interceptors));
    }
    
    /**
     * Both arguments are ignored. Every wrapped object shares one iterable, which must allow
     * repeated iteration because each call opens a new iterator.
     */
    public <T> Iterable<MethodInterceptor>  getInterceptors(
            final Class<T> declaredType, final T endPoint) {
        return _interceptors;
    }
}
