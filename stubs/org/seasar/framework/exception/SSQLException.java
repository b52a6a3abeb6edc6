/* Stand-in for Seasar2 (not served by any registry here): written from this project's callers. */
package org.seasar.framework.exception;

import java.sql.SQLException;

/**
 * A SQLException that remembers the SQL that failed.
 */
public class SSQLException extends SQLException {

    static final long serialVersionUID = 1L;

    String sql_;

    public SSQLException(String sql, SQLException cause) {
        super(cause.getMessage(), cause.getSQLState(), cause.getErrorCode(), cause);
        sql_ = sql;
    }

    public String getSql() {
        return sql_;
    }
}
