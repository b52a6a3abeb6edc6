/* Stand-in for Seasar2 (not served by any registry here): written from this project's callers. */
package org.seasar.framework.exception;

import java.sql.SQLException;

/**
 * Carries a SQLException out of a DAO call as an unchecked exception.
 */
public class SQLRuntimeException extends RuntimeException {

    static final long serialVersionUID = 1L;

    public SQLRuntimeException(SQLException cause) {
        super(cause.getMessage(), cause);
    }

    /**
     * The message of the SQLException without the wrapping.
     */
    public String getSimpleMessage() {
        return getCause().getMessage();
    }
}
