package net.sf.lanvinex;

import java.util.Collections;
import java.util.Set;

import org.aopalliance.intercept.MethodInterceptor;

/**
 * Utility class used to generate stacks from various types of objects.
 */
public final class InterceptorStack {
    
    public static MethodInterceptorStack stack(final Iterable<MethodInterceptor> stack) {
        return new ListInterceptorStack(stack);
    }
    
    public static MethodInterceptorStack singleton(final MethodInterceptor interceptor) {
        return new ListInterceptorStack(Collections.singleton(interceptor));
    }
    
    public static MethodInterceptorStack empty() {
        final Set<MethodInterceptor> set = Collections.emptySet();
        return new ListInterceptorStack(set);
    }
    
    private InterceptorStack() {
        // private constructor for all-static class
    }
}
