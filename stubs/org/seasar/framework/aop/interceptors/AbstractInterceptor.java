/* Stand-in for Seasar2 (not served by any registry here): written from this project's callers. */
package org.seasar.framework.aop.interceptors;

import java.io.Serializable;

import org.aopalliance.intercept.MethodInterceptor;

/**
 * Base of the application's interceptors.
 */
public abstract class AbstractInterceptor implements MethodInterceptor, Serializable {

    static final long serialVersionUID = 1L;
}
