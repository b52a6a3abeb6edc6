/* Stand-in for Seasar2 (not served by any registry here): written from this project's callers. */
package org.seasar.struts.processor;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.Globals;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.action.RequestProcessor;
import org.apache.struts.config.ForwardConfig;
import org.apache.struts.config.ModuleConfig;
import org.apache.struts.upload.CommonsMultipartRequestHandler;
import org.apache.struts.upload.MultipartRequestWrapper;
import org.seasar.framework.container.factory.SingletonS2ContainerFactory;
import org.seasar.framework.container.impl.S2ContainerImpl;
import org.seasar.framework.container.impl.S2ContainerImpl.ComponentDef;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForward;
import org.springframework.util.ClassUtils;

/**
 * Serves the actions of the container: one mapping per component whose interface carries
 * {@link StrutsAction}, one forward per {@link StrutsActionForward} constant of it. The form
 * component is populated from the request, the action component's perform() runs and its result
 * names the forward; null means the action answered by itself. Paths it does not know go to
 * Struts as usual.
 */
public class S2RequestProcessor extends RequestProcessor {

    /** path to {ActionMapping, ComponentDef of the action, perform method} */
    Map<String, Object[]> actions_ = new HashMap<String, Object[]>();

    public void init(ActionServlet servlet, ModuleConfig moduleConfig) throws ServletException {
        super.init(servlet, moduleConfig);
        try {
            for (ComponentDef def : getContainer().getComponentDefs()) {
                for (Class<?> type : ClassUtils.getAllInterfacesForClass(def.getComponentClass())) {
                    StrutsAction action = type.getAnnotation(StrutsAction.class);
                    if (action == null) {
                        continue;
                    }
                    ActionMapping mapping = new ActionMapping();
                    mapping.setModuleConfig(moduleConfig);
                    mapping.setPath(action.path());
                    mapping.setName(action.name().isEmpty() ? null : action.name());
                    mapping.setScope(action.scope() == ScopeType.SESSION ? "session" : "request");
                    mapping.setInput(action.input().isEmpty() ? null : action.input());
                    for (Field field : type.getFields()) {
                        StrutsActionForward forward = field.getAnnotation(StrutsActionForward.class);
                        if (forward != null) {
                            mapping.addForwardConfig(new ActionForward((String) field.get(null), forward.path(), false));
                        }
                    }
                    mapping.freeze();
                    actions_.put(action.path(), new Object[] {mapping, def, type.getMethod("perform")});
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new ServletException(e);
        }
    }

    S2ContainerImpl getContainer() {
        return (S2ContainerImpl) SingletonS2ContainerFactory.getContainer();
    }

    public void process(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        String path = processPath(request, response);
        Object[] action = path == null ? null : actions_.get(path);
        if (action == null) {
            super.process(request, response);
            return;
        }
        if (request.getCharacterEncoding() == null) {
            request.setCharacterEncoding("UTF-8");
        }
        processLocale(request, response);
        ActionMapping mapping = (ActionMapping) action[0];
        request.setAttribute(Globals.MAPPING_KEY, mapping);
        HttpServletRequest outerRequest = S2ContainerImpl.getRequest();
        HttpServletResponse outerResponse = S2ContainerImpl.getResponse();
        CommonsMultipartRequestHandler multipart = null;
        try {
            Map<String, Object> parameters = new HashMap<String, Object>();
            String contentType = request.getContentType();
            if ("POST".equalsIgnoreCase(request.getMethod()) && contentType != null
                    && contentType.startsWith("multipart/form-data")) {
                // text fields become parameters of the wrapper, files go to the form as FormFile
                request = new MultipartRequestWrapper(request);
                multipart = new CommonsMultipartRequestHandler();
                multipart.setServlet(servlet);
                multipart.setMapping(mapping);
                multipart.handleRequest(request);
                parameters.putAll(multipart.getFileElements());
            }
            parameters.putAll(request.getParameterMap());
            S2ContainerImpl.bind(request, response);
            String name = mapping.getName();
            if (name != null) {
                HttpSession session = "session".equals(mapping.getScope()) ? request.getSession() : null;
                Object form = session == null ? null : session.getAttribute(name);
                if (form == null) {
                    form = getContainer().getComponent(name);
                }
                if (session != null) {
                    session.setAttribute(name, form);
                    request.setAttribute(name, form);
                }
                BeanUtils.populate(form, parameters);
            }
            Object forward;
            try {
                forward = ((Method) action[2]).invoke(getContainer().getComponent(action[1]));
            } catch (InvocationTargetException e) {
                processThrowable(e.getCause(), request, response, mapping);
                return;
            }
            if (forward != null) {
                ForwardConfig config = mapping.findForwardConfig((String) forward);
                if (config == null) {
                    throw new ServletException("no forward " + forward + " in " + path);
                }
                request.getRequestDispatcher(config.getPath()).forward(request, response);
            }
        } catch (ReflectiveOperationException e) {
            throw new ServletException(e);
        } finally {
            S2ContainerImpl.bind(outerRequest, outerResponse);
            if (multipart != null) {
                multipart.finish();
            }
        }
    }

    /**
     * Called with what an action's perform() threw (after its interceptors, so the project's
     * HandleThrowableInterceptor has turned it into an ErrorPage): Struts' exception handling
     * (the exception configs of struts-config.xml) answers it.
     * @param cause the exception thrown by perform()
     * @param request the current request
     * @param response the current response
     * @param mapping the action's mapping
     */
    protected void processThrowable(Throwable cause, HttpServletRequest request, HttpServletResponse response,
            ActionMapping mapping) throws IOException, ServletException {
        if (cause instanceof Error) {
            throw (Error) cause;
        }
        processForwardConfig(request, response, processException(request, response, (Exception) cause, null, mapping));
    }
}
