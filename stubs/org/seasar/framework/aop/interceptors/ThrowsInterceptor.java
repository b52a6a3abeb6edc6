/* Stand-in for Seasar2 (not served by any registry here): written from this project's callers. */
package org.seasar.framework.aop.interceptors;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.aopalliance.intercept.MethodInvocation;

/**
 * Runs the invocation and hands what it throws to the subclass's
 * handleThrowable(&lt;most specific matching type&gt;, MethodInvocation); rethrows when none fits.
 */
public abstract class ThrowsInterceptor extends AbstractInterceptor {

    static final long serialVersionUID = 1L;

    public Object invoke(MethodInvocation invocation) throws Throwable {
        try {
            return invocation.proceed();
        } catch (Throwable t) {
            Method handler = findHandler(t.getClass());
            if (handler == null) {
                throw t;
            }
            try {
                return handler.invoke(this, t, invocation);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }

    Method findHandler(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method m : getClass().getMethods()) {
                Class<?>[] params = m.getParameterTypes();
                if (m.getName().equals("handleThrowable") && params.length == 2
                        && params[0] == c && params[1] == MethodInvocation.class) {
                    return m;
                }
            }
        }
        return null;
    }
}
