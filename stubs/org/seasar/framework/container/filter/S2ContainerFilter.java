/* Stand-in for Seasar2 (not served by any registry here): written from this project's callers. */
package org.seasar.framework.container.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.seasar.framework.container.impl.S2ContainerImpl;

/**
 * Binds the request and response to the thread while the request runs, so the container can hand
 * them and the request- and session-scoped components out.
 */
public class S2ContainerFilter implements Filter {

    public void init(FilterConfig config) {
        // no settings
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        HttpServletRequest outerRequest = S2ContainerImpl.getRequest();
        HttpServletResponse outerResponse = S2ContainerImpl.getResponse();
        S2ContainerImpl.bind((HttpServletRequest) request, (HttpServletResponse) response);
        try {
            chain.doFilter(request, response);
        } finally {
            S2ContainerImpl.bind(outerRequest, outerResponse);
        }
    }

    public void destroy() {
        // nothing held
    }
}
