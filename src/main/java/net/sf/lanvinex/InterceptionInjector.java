package net.sf.lanvinex;

/**
 * Wraps end-point objects with interceptors.
 * 
 */
public interface InterceptionInjector {
    
    /**
     * Set up objects so that the interceptors are called correctly.
     * 
     * @param declaredType Declared type of the passed object. This is 
     *      potentially an interface or super-class of the passed objects. 
     * @param endPoint The object to be wrapped with interception services.
     * @return An object which will use the interceptor stack on the 
     *      specified type when invoked. If it does not intercept the
     *      specified endPoint object, it should simply return the 
     *      endPoint object.
     */
    <T> T wrapObject(Class<T> declaredType, T endPoint);
    
    /**
     * Answer whether the passed value is the result of invoking 
     * <code>wrapObject</code>.  The value could be a proxy or some other
     * type of object. 
     * 
     * <code>isWrapped</code> does not guarantee which object has been 
     * wrapped. It may have been wrapped by some other injector prior to
     * being injected. Users of this method should find a mechanism outside
     * of this interface to track what has been wrapped by a particular
     * instance of an injector.
     *  
     * @return True if <code>wrapObject</code> has been called, of course.
     *      Ideally true if the object was wrapped by this injector. May be
     *      true if the value was wrapped by another injector.
     */
    boolean isWrapped(Object value);
}
