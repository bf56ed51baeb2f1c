package net.sf.lanvinex;

import java.util.Collections;

import org.aopalliance.intercept.MethodInterceptor;

/**
 * Utility class used to generate stacks from various types of objects.
 */
public final class InterceptorStack {
    
    /**
     * The iterable is stored as given, not copied, so later changes to it reach every proxy built
     * from this stack.
     */
    public static MethodInterceptorStack stack(final Iterable<MethodInterceptor> stack) {
        return new ListInterceptorStack(stack);
    }
    
    public static MethodInterceptorStack singleton(final MethodInterceptor interceptor) {
        return new ListInterceptorStack(Collections.singleton(interceptor));
    }
    
    /**
     * With no interceptors, each proxied call goes straight to the end-point method.
     */
    public static MethodInterceptorStack empty() {
        return new ListInterceptorStack(Collections.<MethodInterceptor>emptySet());
    }
    
    private InterceptorStack() {
        // private constructor for all-static class
    }
}
