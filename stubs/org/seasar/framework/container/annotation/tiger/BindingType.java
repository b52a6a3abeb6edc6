/* Stand-in for Seasar2 (not served by any registry here): written from this project's callers. */
package org.seasar.framework.container.annotation.tiger;

public enum BindingType {
    MUST, SHOULD, MAY, NONE
}
