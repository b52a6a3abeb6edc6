/*
 * Seasar throws-interceptor that turns exceptions escaping an intercepted invocation into an
 * ErrorPage thrown in their place. The ServletException overload unwraps the root cause and passes
 * it to the overload for its type; each typed overload builds a page through createErrorPage,
 * fills in an error code and message arguments, and throws it. createErrorPage picks the page
 * component from the ERROR_PAGE_TYPE request attribute that AuthenticateInterceptor stores.
 */
package jp.almedor.interceptor;

import freemarker.template.TemplateException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import jp.almedor.ErrorPageType;
import jp.almedor.ICommonConst;
import jp.almedor.exception.ApplicationException;
import jp.almedor.exception.ApplicationRuntimeException;
import jp.almedor.exception.ErrorPage;

import org.aopalliance.intercept.MethodInvocation;
import org.apache.struts.Globals;
import org.apache.struts.util.MessageResources;
import org.seasar.framework.aop.interceptors.ThrowsInterceptor;
import org.seasar.framework.container.S2Container;
import org.seasar.framework.exception.SQLRuntimeException;
import org.seasar.framework.exception.SSQLException;

public class HandleThrowableInterceptor extends ThrowsInterceptor {

    static final long serialVersionUID = -1L;

    /**
     * Used when the request carries no ERROR_PAGE_TYPE attribute.
     */
    static final ErrorPageType DEFAULT_ERROR_PAGE = ErrorPageType.HTML;

    S2Container container_;

    public void setContainer(S2Container container) {
        this.container_ = container;
    }

    S2Container getContainer() {
        return container_;
    }

    /**
     * The component name is the type's key plus "ErrorPage", so a key k yields "kErrorPage". The
     * page is stored under Globals.EXCEPTION_KEY, whose name also goes into "exceptionKey", and
     * the charset attribute is fixed to UTF-8.
     */
    private ErrorPage createErrorPage(Throwable cause) {
        HttpServletRequest request = (HttpServletRequest)
            getContainer().getComponent("request");
        request.setAttribute("exceptionKey",
                Globals.EXCEPTION_KEY);
        ErrorPageType errorPageType = (ErrorPageType)
            request.getAttribute(ICommonConst.ERROR_PAGE_TYPE);

        if (errorPageType == null) {
            errorPageType = DEFAULT_ERROR_PAGE;
        }
        StringBuilder component = new StringBuilder(errorPageType.getKey());
        component.append("ErrorPage");
        ErrorPage errorPage = (ErrorPage)
            getContainer().getComponent(component.toString());
        errorPage.initCause(cause);
        request.setAttribute("charset", "UTF-8");
        request.setAttribute(Globals.EXCEPTION_KEY, errorPage);
        return errorPage;
    }

    /**
     * Root causes with more than 100 stack frames return without throwing an ErrorPage.
     * ApplicationException is looked for one level below the root cause, while the other types are
     * matched on the root cause itself. Without a root cause the servlet exception stands for it,
     * and a root cause that is no Exception (an Error) is reported through the servlet exception.
     */
    public void handleThrowable(ServletException exception,
            MethodInvocation invocation) throws ErrorPage {
        Throwable rootCause = exception.getRootCause();
        if (rootCause == null) {
            rootCause = exception;
        }
        Throwable cause = rootCause.getCause();

        if (rootCause.getStackTrace().length > 100) {
            // ignore
        } else if (cause instanceof ApplicationException) {
            handleThrowable((ApplicationException) cause, invocation);
        } else if (rootCause instanceof ApplicationRuntimeException) {
            handleThrowable((ApplicationRuntimeException) rootCause,
                    invocation);
        } else if (rootCause instanceof TemplateException) {
            handleThrowable((TemplateException) rootCause, invocation);
        } else if (rootCause instanceof SQLRuntimeException) {
            handleThrowable((SQLRuntimeException) rootCause, invocation);
        } else {
            handleThrowable(rootCause instanceof Exception ? (Exception) rootCause : exception,
                    invocation);
        }
    }

    /**
     * Bundle and key form the error code; the output code and the four argument groups fill the
     * cause, countermeasure, developer-info and diagnosis parts of the page.
     */
    public void handleThrowable(ApplicationException cause,
            MethodInvocation invocation) throws ErrorPage {
        ErrorPage ep = createErrorPage(cause);
        ep.setErrorCode(cause.getBundle(), cause.getKey());
        ep.setOutputErrorCode(cause.getOutputErrorCode());
        ep.setCauseArgs(cause.getCauseArgs());
        ep.setCounterMeasureArgs(cause.getCounterMeasureArgs());
        ep.setDeveloperInfoArgs(cause.getDeveloperInfoArgs());
        ep.setDiagnosisArgs(cause.getDiagnosisArgs());
        throw ep;
    }

    /**
     * Same mapping as the ApplicationException overload, for the unchecked variant.
     */
    public void handleThrowable(ApplicationRuntimeException cause,
            MethodInvocation invocation) throws ErrorPage {
        ErrorPage ep = createErrorPage(cause);
        ep.setErrorCode(cause.getBundle(), cause.getKey());
        ep.setOutputErrorCode(cause.getOutputErrorCode());
        ep.setCauseArgs(cause.getCauseArgs());
        ep.setCounterMeasureArgs(cause.getCounterMeasureArgs());
        ep.setDeveloperInfoArgs(cause.getDeveloperInfoArgs());
        ep.setDiagnosisArgs(cause.getDiagnosisArgs());
        throw ep;
    }

    /**
     * Replaces each non-empty {...} pair with &#123...&#125; for example, "a{b}c" becomes
     * "a&#123b&#125c". Empty braces "{}" do not match and are copied unchanged.
     */
    String escapeTemplate(String text) {
        StringBuilder buf = new StringBuilder("");
        Pattern p = Pattern.compile("\\{([^}]+)\\}");
        Matcher m = p.matcher(text);
        int i = 0;
        while (m.find()) {
            // Copies the text before the opening brace; m.start(1) - 1 is the brace's index
            // because the group starts right after it.
            buf.append(text.substring(i, m.start(1) - 1));
            buf.append("&#123");
            buf.append(m.group(1));
            buf.append("&#125");
            i = m.end();
        }
        // Copies any text after the last match; nothing is added when the text ends with a match.
        if (text.length() > i) {
            buf.append(text.substring(i));
        }
        return buf.toString();
    }

    /**
     * Template failures get the fixed code app 101. The message and the FTL instruction stack have
     * their braces turned into HTML character references and their line breaks, with or without a
     * carriage return, into <br /> tags.
     */
    public void handleThrowable(TemplateException cause,
            MethodInvocation invocation) throws ErrorPage {
        ErrorPage ep = createErrorPage(cause);
        ep.setErrorCode("app", 101);
        String msg = escapeTemplate(cause.getMessage());
        ep.setCauseArgs(msg.replaceAll("\r?\n", "<br />"));
        msg = escapeTemplate(cause.getFTLInstructionStack());
        ep.setDeveloperInfoArgs(msg.replaceAll("\r?\n", "<br />"));
        throw ep;
    }

    public void handleThrowable(SQLRuntimeException cause,
            MethodInvocation invocation) throws ErrorPage {
        // Diagnosis texts are looked up in the jp.almedor.error.db bundle under a five-digit
        // zero-padded key, e.g. code 42 gives "00042.diagnosis".
        MessageResources resources = MessageResources
            .getMessageResources("jp.almedor.error.db");

        // The single-element array holds the wrapped cause's class, matched by simple name
        // ignoring case.
        Class[] classes = { cause.getCause().getClass() };
        for (Class clazz : classes) {
            if (clazz.getSimpleName().compareToIgnoreCase("SSQLException") == 0) {
                SSQLException sqlex = (SSQLException) cause.getCause();
                String message = resources.getMessage(String.format(
                        "%05d.diagnosis", sqlex.getErrorCode()));
                // A code with no diagnosis entry is reported as db 99999, but the cause arguments
                // still carry the original code, e.g. 42, with the SQL state and the message of
                // the SSQLException's own cause; the SQL text goes to developer info.
                int errorCode = sqlex.getErrorCode();
                if (message == null) {
                    errorCode = 99999;
                }
                ErrorPage ep = createErrorPage(cause);
                ep.setErrorCode("db", errorCode);
                Throwable t = sqlex.getCause();
                ep.setCauseArgs(sqlex.getSQLState(), t.getMessage(),
                        String.valueOf(sqlex.getErrorCode()));
                ep.setDeveloperInfoArgs(sqlex.getSql());
                throw ep;
            }
        }
        // Reached when the cause is no SSQLException. It reports generic app code 0 with the
        // simple message.
        ErrorPage ep = createErrorPage(cause);
        ep.setErrorCode("app", 0);
        ep.setCauseArgs(cause.getSimpleMessage());
        throw ep;
    }

    /**
     * Catch-all for other Exceptions: generic code app 0 with the exception's message, which may
     * be null.
     */
    public void handleThrowable(Exception cause,
            MethodInvocation invocation) throws ErrorPage {
        ErrorPage ep = createErrorPage(cause);
        ep.setErrorCode("app", 0);
        ep.setCauseArgs(cause.getMessage());
        throw ep;
    }

}
