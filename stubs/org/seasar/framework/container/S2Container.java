/* Stand-in for Seasar2 (not served by any registry here): written from this project's callers. */
package org.seasar.framework.container;

/**
 * The component container: components are asked for by name or by class/interface.
 */
public interface S2Container {

    Object getComponent(Object componentKey);
}
