package net.sf.lanvinex;

import org.aopalliance.intercept.MethodInterceptor;

/**
 * Describes an interface for returning iterators to allow arbitrary lists of
 * interceptors to be returned. 
 * 
 */
public interface MethodInterceptorStack {
    <T> Iterable<MethodInterceptor> getInterceptors(Class<T> declaredType, T endPoint);
}
