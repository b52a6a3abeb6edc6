/* Stand-in for Seasar2 (not served by any registry here): written from this project's callers. */
package org.seasar.framework.container.factory;

import org.seasar.framework.container.S2Container;
import org.seasar.framework.container.impl.S2ContainerImpl;

/**
 * Holds the application's one container. S2ContainerListener sets it; without a web container it
 * is built from app.dicon on first use.
 */
public class SingletonS2ContainerFactory {

    public static final String CONFIG_PATH = "app.dicon";

    static S2Container container_;

    public static synchronized S2Container getContainer() {
        if (container_ == null) {
            container_ = new S2ContainerImpl(CONFIG_PATH, null);
        }
        return container_;
    }

    public static synchronized void setContainer(S2Container container) {
        container_ = container;
    }
}
