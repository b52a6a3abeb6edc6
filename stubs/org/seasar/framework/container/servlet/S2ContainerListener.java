/* Stand-in for Seasar2 (not served by any registry here): written from this project's callers. */
package org.seasar.framework.container.servlet;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.seasar.framework.container.S2Container;
import org.seasar.framework.container.factory.SingletonS2ContainerFactory;
import org.seasar.framework.container.impl.S2ContainerImpl;

/**
 * Builds the container from app.dicon when the web application starts and closes it at the end.
 */
public class S2ContainerListener implements ServletContextListener {

    public void contextInitialized(ServletContextEvent event) {
        SingletonS2ContainerFactory.setContainer(
                new S2ContainerImpl(SingletonS2ContainerFactory.CONFIG_PATH, event.getServletContext()));
    }

    public void contextDestroyed(ServletContextEvent event) {
        S2Container container = SingletonS2ContainerFactory.getContainer();
        if (container instanceof S2ContainerImpl) {
            ((S2ContainerImpl) container).destroy();
        }
    }
}
