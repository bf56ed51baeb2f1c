/*
 * Tests that ProxyInjector wraps an end point in a proxy whose calls pass through interceptors
 * taken from a MethodInterceptorStack. Each interceptor can rewrite arguments, alter the result or
 * answer without proceeding. The stack is asked for interceptors with the interface type and end
 * point when the object is wrapped. The tests also check that exceptions reach the caller
 * unchanged and what the MethodInvocation exposes. They check that isWrapped recognises only
 * proxies made by the same injector, and that a missing end-point method fails the call with
 * IllegalStateException.
 */
package net.sf.lanvinex;

import static org.junit.Assert.*;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.junit.Test;

public class ProxyInjectorTest {

    public interface Service {
        String echo(String text) throws IOException;
        int count();
    }

    public static class EndPoint implements Service {
        /**
         * Counts every echo call that reaches the end point, including ones that throw; count()
         * itself leaves it unchanged, so tests read it to see whether interceptors let calls
         * through.
         */
        int _calls;
        public String echo(final String text) throws IOException {
            _calls++;
            if (text == null) {
                throw new IOException("no text");
            }
            return text;
        }
        public int count() {
            return _calls;
        }
    }

    private static Service wrap(final MethodInterceptorStack stack, final Service endPoint) {
        return new ProxyInjector(stack).wrapObject(Service.class, endPoint);
    }

    @Test
    public void interceptorsRunInOrderOnEveryCallThenReachTheEndPoint() throws Throwable {
        final List<String> seen = new ArrayList<>();
        final MethodInterceptor first = inv -> {
            seen.add("first");
            // Writing into the arguments array changes what the end point receives, so "a" arrives
            // as "a!".
            inv.getArguments()[0] = inv.getArguments()[0] + "!";
            return inv.proceed();
        };
        final MethodInterceptor second = inv -> {
            seen.add("second");
            // Runs after first, so echo("a") gives end point result "a!" and this returns "<a!>".
            return "<" + inv.proceed() + ">";
        };
        final EndPoint endPoint = new EndPoint();
        final Service service = wrap(InterceptorStack.stack(Arrays.asList(first, second)), endPoint);
        assertEquals("<a!>", service.echo("a"));
        assertEquals("<b!>", service.echo("b"));
        // Both interceptors run again on the second call, in list order each time.
        assertEquals(Arrays.asList("first", "second", "first", "second"), seen);
        assertEquals(2, endPoint.count());

        final Service shortCut = wrap(InterceptorStack.singleton(inv -> "cut"), endPoint);
        // The interceptor never calls proceed, so the end point is skipped and its count stays at
        // 2 from the earlier calls.
        assertEquals("cut", shortCut.echo("c"));
        assertEquals(2, endPoint.count());
    }

    @Test
    public void exceptionsReachTheCallerAsThemselves() {
        // With no interceptors, the end point's checked IOException still reaches the caller
        // directly.
        final Service plain = wrap(InterceptorStack.empty(), new EndPoint());
        try {
            plain.echo(null);
            fail();
        } catch (final IOException e) {
            assertEquals("no text", e.getMessage());
        }
        final IllegalArgumentException thrown = new IllegalArgumentException();
        final Service refusing = wrap(InterceptorStack.singleton(inv -> { throw thrown; }), new EndPoint());
        try {
            refusing.count();
            fail();
        } catch (final IllegalArgumentException e) {
            // The very same exception object surfaces, so the proxy neither wraps nor replaces
            // what an interceptor throws.
            assertSame(thrown, e);
        }
    }

    @Test
    public void emptyStackAndCallersOwnStack() throws Throwable {
        assertEquals("x", wrap(InterceptorStack.empty(), new EndPoint()).echo("x"));

        final EndPoint endPoint = new EndPoint();
        final List<Object> asked = new ArrayList<>();
        final MethodInterceptorStack own = new MethodInterceptorStack() {
            public <T> Iterable<MethodInterceptor> getInterceptors(final Class<T> type, final T end) {
                asked.add(type);
                asked.add(end);
                return Arrays.<MethodInterceptor>asList(inv -> "own");
            }
        };
        final Service service = wrap(own, endPoint);
        // Checked before any call, so the stack is consulted while wrapping, with the interface
        // class and the end point.
        assertEquals(Arrays.asList(Service.class, endPoint), asked);
        assertEquals("own", service.echo("x"));
        // The custom interceptor answers without proceeding, so the end point never runs.
        assertEquals(0, endPoint.count());
    }

    @Test
    public void interceptorSeesWrappedMethodInvocation() throws Throwable {
        final List<MethodInvocation> seen = new ArrayList<>();
        final EndPoint endPoint = new EndPoint();
        final Service service = wrap(InterceptorStack.singleton(inv -> {
            seen.add(inv);
            return inv.proceed();
        }), endPoint);
        service.echo("a");
        service.count();

        // The invocation passed to interceptors is a WrappedMethodInvocation, which exposes both
        // the interface method and the implementing class's method.
        final WrappedMethodInvocation echo = (WrappedMethodInvocation) seen.get(0);
        final java.lang.reflect.Method declared = Service.class.getMethod("echo", String.class);
        assertEquals(declared, echo.getMethod());
        assertEquals(declared, echo.getMethodDeclaration());
        assertEquals(declared, echo.getStaticPart());
        assertEquals(EndPoint.class.getMethod("echo", String.class), echo.getMethodImplementation());
        assertSame(endPoint, echo.getThis());
        assertArrayEquals(new Object[] {"a"}, echo.getArguments());
        // count() takes no parameters, and its invocation reports null arguments rather than an
        // empty array.
        assertNull(seen.get(1).getArguments());
    }

    @Test
    public void isWrappedOnlyForThisInjectorsProxies() {
        final ProxyInjector injector = new ProxyInjector(InterceptorStack.empty());
        final Service service = injector.wrapObject(Service.class, new EndPoint());
        assertTrue(injector.isWrapped(service));
        assertFalse(injector.isWrapped(null));
        assertFalse(injector.isWrapped(new EndPoint()));
        // A proxy from another ProxyInjector, even one with an equally empty stack, is not counted
        // as wrapped by this injector.
        assertFalse(injector.isWrapped(wrap(InterceptorStack.empty(), new EndPoint())));
        final Object other = Proxy.newProxyInstance(Service.class.getClassLoader(),
                new Class[] {Service.class}, (proxy, method, args) -> null);
        assertFalse(injector.isWrapped(other));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Test
    public void endPointWithoutTheMethodFailsTheCall() {
        // The raw cast lets a plain Object stand in as end point, so the proxy has no implementing
        // method to call.
        final Service service = (Service) new ProxyInjector(InterceptorStack.empty())
                .wrapObject((Class) Service.class, new Object());
        try {
            service.count();
            fail();
        } catch (final IllegalStateException e) {
            // Wrapping succeeds; the failure appears only when the call cannot find the method on
            // the end point.
            assertTrue(e.getMessage(), e.getMessage().startsWith("Cannot find method "));
        }
    }
}
