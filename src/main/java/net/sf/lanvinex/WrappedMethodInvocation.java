package net.sf.lanvinex;

import java.lang.reflect.Method;

import org.aopalliance.intercept.MethodInvocation;

/**
 * Describes an interface for accessing method related information for filters
 * that, for one reason or another, need access to information about the method
 * both from the interface declaration as well as from the implementation.
 * 
 */
public interface WrappedMethodInvocation extends MethodInvocation {

	/**
	 * Answer the method as declared by the wrapped interface.
	 */
	Method getMethodDeclaration();

	/**
	 * Answer the <code>Method</code> of the end-point's class that
	 * implements the declared interface method.
	 */
	Method getMethodImplementation();
}
