/*
 * Seasar AOP interceptor that runs around intercepted action methods and decides whether each may
 * proceed. It reads the method's Perform annotation for login and administrator requirements,
 * picks an error page type, and stores it on the request for HandleThrowableInterceptor. On first
 * use it caches imagemagick and device flags in application scope. A request without the required
 * user is forwarded to /root.do with its path saved in the session; otherwise the invocation
 * proceeds.
 */
package jp.almedor.interceptor;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jp.almedor.ErrorPageType;
import jp.almedor.FormatType;
import jp.almedor.ICommonConst;
import jp.almedor.ISessionConst;
import jp.almedor.annotation.Perform;
import jp.almedor.entity.IConnectionWrapper;
import jp.almedor.entity.IUser;
import jp.almedor.service.IDirectoryService;
import jp.almedor.service.ITwitterService;
import jp.almedor.util.HttpUtil;

import org.aopalliance.intercept.MethodInvocation;
import org.seasar.framework.aop.interceptors.AbstractInterceptor;
import org.seasar.framework.container.S2Container;

public class AuthenticateInterceptor extends AbstractInterceptor {

    static final long serialVersionUID = 1L;

    S2Container container_;

    public void setContainer(S2Container container) {
        this.container_ = container;
    }

    S2Container getContainer() {
        return container_;
    }

    HttpServletRequest getRequest() {
        return (HttpServletRequest) getContainer().getComponent("request");
    }

    HttpServletResponse getResponse() {
        return (HttpServletResponse) getContainer().getComponent("response");
    }

    HttpSession getSession() {
        return (HttpSession) getContainer().getComponent("session");
    }

    ServletContext getApplication() {
        return (ServletContext) getContainer().getComponent("application");
    }

    /**
     * The service is cached as a request attribute, so the container lookup happens at most once
     * per request.
     */
    ITwitterService getTwitterService() {
        HttpServletRequest request = getRequest();
        ITwitterService service =
            (ITwitterService) request.getAttribute("twitterService");
        if (service == null) {
            service =
                (ITwitterService) getContainer().getComponent(
                        ITwitterService.class);
            request.setAttribute("twitterService", service);
        }
        return service;
    }

    IDirectoryService getDirectoryService() {
        return getTwitterService().getDirectoryService();
    }

    public Object invoke(MethodInvocation invocation) throws Throwable {

        HttpServletRequest request = getRequest();
        HttpServletResponse response = getResponse();
        HttpSession session = getSession();
        ServletContext scope = getApplication();

        // Without a Perform annotation the method requires login but not administrator rights.
        Perform annotation =
            invocation.getMethod().getAnnotation(Perform.class);
        ErrorPageType errorPageType = ErrorPageType.HTML;

        boolean isLoginNeeded = true;
        boolean isAdministratorOnly = false;

        if (annotation != null) {
            isLoginNeeded = annotation.login();
            isAdministratorOnly = annotation.administrator();
        }
        // The checks run in rising priority, each overriding the last: a non-HTML format, then a
        // requested-with header equal to ICommonConst.XML_HTTP_REQUEST ignoring case, then any
        // iframe parameter, even an empty one.
        FormatType format = FormatType.find(request.getParameter("format"));
        if (!format.isHtml()) {
            errorPageType = ErrorPageType.find(format.getId());
            request.setAttribute(ICommonConst.OUTPUT_MIMETYPE, format.getMimeType());
        }

        String xreq = request.getHeader(ICommonConst.X_REQUESTED_WITH);
        if (xreq != null && xreq.compareToIgnoreCase(ICommonConst.XML_HTTP_REQUEST) == 0) {
            errorPageType = ErrorPageType.XHR;
        }

        String iframe = request.getParameter("iframe");
        if (iframe != null) {
            errorPageType = ErrorPageType.IFRAME;
        }

        // Computed once per application, since the Boolean stored here keeps the attribute
        // non-null afterwards. A missing imagemagick.bin property or a nonexistent path gives
        // false.
        if (scope.getAttribute("imagemagick") == null) {
            Properties props =
                (Properties) getContainer().getComponent(
                        ICommonConst.COMMON_PROPERTIES);
            String bindir =
                props.getProperty("imagemagick.bin");
            boolean imagemagick = false;
            if (bindir != null) {
                File file = new File(bindir);
                imagemagick = file.exists();
            }
            scope.setAttribute("imagemagick", imagemagick);
        }
        // device is true if any connection reports connected, e.g. [false, true] gives true; an
        // empty array gives false.
        if (scope.getAttribute("device") == null) {
            IConnectionWrapper[] connections =
                getTwitterService().getConnectionWrappers();
            boolean device = false;
            for (IConnectionWrapper connection : connections) {
                device |= connection.isConnected();
            }
            scope.setAttribute("connections", connections);
            scope.setAttribute("device", device);
        }

        ErrorPageType forward = (ErrorPageType)
            request.getAttribute(ICommonConst.ERROR_PAGE_TYPE);

        // A type already stored on the request takes precedence over the one computed above.
        if (forward != null) {
            errorPageType = forward;
        }

        // HandleThrowableInterceptor.createErrorPage reads this attribute to pick the ErrorPage
        // component.
        request.setAttribute(ICommonConst.ERROR_PAGE_TYPE, errorPageType);

        IUser loginUser = getDirectoryService().getLoginUser();
        request.setAttribute("loginUser", loginUser);

        // The logout parameter takes effect only while the session has no S_LOGOUT flag; it forces
        // the login path by clearing the local user.
        if (request.getParameter("logout") != null &&
                session.getAttribute(ISessionConst.S_LOGOUT) == null) {
            session.setAttribute(ISessionConst.S_LOGOUT, true);
            isLoginNeeded = true;
            loginUser = null;
        }

        // An administrator-only method with no user or a non-administrator is handled like a
        // missing login, and the session records the "administrator" flag.
        if (isAdministratorOnly &&
                (loginUser == null || !loginUser.isAdministrator())) {
            session.setAttribute("administrator", true);
            isLoginNeeded = true;
            loginUser = null;
        }

        // The saved path drops the logout parameter, so replaying it after login does not enter
        // the logout branch again, and the context path is cut off; e.g. with context "/app" a URI
        // "/app/list.do" is stored starting "/list.do".
        if (isLoginNeeded && loginUser == null) {
            String path = request.getRequestURI();
            Map parameter = new HashMap();
            parameter.putAll(request.getParameterMap());
            parameter.remove("logout");
            path = HttpUtil.toRequestFullPath(path, parameter);
            path = path.substring(request.getContextPath().length());
            session.setAttribute(ISessionConst.S_LOGIN_REDIRECT_URL, path);
            RequestDispatcher rd = request.getRequestDispatcher("/root.do");
            // The header marks the response as the login page, and null is returned without
            // running the action.
            response.setHeader(ICommonConst.LOGIN_BEFORE_HEADER, "1");
            rd.forward(request, response);
            return null;
        } else {
            return invocation.proceed();
        }

    }

}
