/* Stand-in for Seasar2 (not served by any registry here): written from this project's callers. */
package org.seasar.struts.annotation.tiger;

public enum BoolType {
    TRUE, FALSE
}
