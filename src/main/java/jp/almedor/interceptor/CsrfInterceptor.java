package jp.almedor.interceptor;

import java.math.BigInteger;
import java.security.SecureRandom;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jp.almedor.IErrorConst;
import jp.almedor.ISessionConst;
import jp.almedor.annotation.Perform;
import jp.almedor.entity.IUser;
import jp.almedor.exception.ApplicationException;

import org.aopalliance.intercept.MethodInvocation;
import org.seasar.framework.aop.interceptors.AbstractInterceptor;
import org.seasar.framework.container.S2Container;
import org.seasar.framework.container.factory.SingletonS2ContainerFactory;

/**
 * Guards actions against cross-site request forgery. A login stores a fresh random ticket in the
 * session, pages carry it, and an action whose @Perform asks for the check (CSRF true, the default
 * and the case without @Perform) runs only when the request parameter named like the session key
 * holds that same ticket.
 */
public class CsrfInterceptor extends AbstractInterceptor {

    static final long serialVersionUID = 1L;

    static final SecureRandom RANDOM = new SecureRandom();

    static S2Container getContainer() {
        return SingletonS2ContainerFactory.getContainer();
    }

    static HttpSession getSession() {
        return (HttpSession) getContainer().getComponent("session");
    }

    /**
     * Stores a new ticket of 128 random bits, in hex, in the session of the user who has just
     * logged in, replacing the one before. Nothing of the user goes into it, so it can't be
     * worked out from the user's data.
     *
     * @param user ログインしたユーザー
     */
    public static void setCsrfTicket(IUser user) {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        String ticket = String.format("%032x", new BigInteger(1, bytes));
        getSession().setAttribute(ISessionConst.S_CSRF_TICKET, ticket);
    }

    /**
     * A missing or empty ticket fails with E_COMMON_CSRF_NO_TICKET, one that is not the session's
     * (also when the session has none) with E_COMMON_CSRF_INVALID_TICKET.
     */
    public Object invoke(MethodInvocation invocation) throws Throwable {
        Perform annotation =
            invocation.getMethod().getAnnotation(Perform.class);
        if (annotation == null || annotation.CSRF()) {
            HttpServletRequest request = (HttpServletRequest)
                getContainer().getComponent("request");
            String ticket = request.getParameter(ISessionConst.S_CSRF_TICKET);
            if (ticket == null || ticket.length() == 0) {
                throw new ApplicationException(IErrorConst.E_COMMON_CSRF_NO_TICKET);
            }
            if (!ticket.equals(getSession().getAttribute(ISessionConst.S_CSRF_TICKET))) {
                throw new ApplicationException(IErrorConst.E_COMMON_CSRF_INVALID_TICKET);
            }
        }
        return invocation.proceed();
    }

}
