/* Stand-in for Seasar2 (not served by any registry here): written from this project's callers. */
package org.seasar.framework.aop.proxy;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.springframework.util.ClassUtils;

/**
 * Hands out a component as a Proxy of its interfaces that runs the interceptors whose pointcut
 * (a regular expression on the method name; null for every method) matches, in order, then the
 * target.
 */
public class AopProxy implements InvocationHandler {

    Object target_;

    MethodInterceptor[] interceptors_;

    Pattern[] pointcuts_;

    AopProxy(Object target, MethodInterceptor[] interceptors, Pattern[] pointcuts) {
        target_ = target;
        interceptors_ = interceptors;
        pointcuts_ = pointcuts;
    }

    public static Object create(Object target, MethodInterceptor[] interceptors, Pattern[] pointcuts) {
        Class<?> type = target.getClass();
        return Proxy.newProxyInstance(type.getClassLoader(), ClassUtils.getAllInterfacesForClass(type),
                new AopProxy(target, interceptors, pointcuts));
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        List<MethodInterceptor> chain = new ArrayList<MethodInterceptor>();
        if (method.getDeclaringClass() != Object.class) {
            for (int i = 0; i < interceptors_.length; i++) {
                if (pointcuts_[i] == null || pointcuts_[i].matcher(method.getName()).matches()) {
                    chain.add(interceptors_[i]);
                }
            }
        }
        Method targetMethod = target_.getClass().getMethod(method.getName(), method.getParameterTypes());
        return new Invocation(method, targetMethod, args == null ? new Object[0] : args, chain).proceed();
    }

    /**
     * One call going through the chain; getMethod() is the target class's method, so annotations
     * on the implementation are seen.
     */
    class Invocation implements MethodInvocation {

        Method method_;

        Method targetMethod_;

        Object[] args_;

        List<MethodInterceptor> chain_;

        int index_;

        Invocation(Method method, Method targetMethod, Object[] args, List<MethodInterceptor> chain) {
            method_ = method;
            targetMethod_ = targetMethod;
            args_ = args;
            chain_ = chain;
        }

        public Method getMethod() {
            return targetMethod_;
        }

        public Object[] getArguments() {
            return args_;
        }

        public Object getThis() {
            return target_;
        }

        public AccessibleObject getStaticPart() {
            return targetMethod_;
        }

        public Object proceed() throws Throwable {
            if (index_ < chain_.size()) {
                return chain_.get(index_++).invoke(this);
            }
            try {
                return method_.invoke(target_, args_);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }
}
