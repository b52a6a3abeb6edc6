/* Stand-in for Seasar2 (not served by any registry here): written from this project's callers. */
package org.seasar.extension.jta;

import javax.sql.DataSource;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * A local transaction per thread on the container's DataSource; the DAOs join it because Spring
 * JDBC takes the connection bound to the thread.
 */
public class TransactionManagerImpl implements TransactionManager {

    DataSourceTransactionManager manager_;

    ThreadLocal<TransactionStatus> status_ = new ThreadLocal<TransactionStatus>();

    public TransactionManagerImpl(DataSource dataSource) {
        manager_ = new DataSourceTransactionManager(dataSource);
    }

    public void begin() throws NotSupportedException {
        if (status_.get() != null) {
            throw new NotSupportedException("a transaction is already active");
        }
        status_.set(manager_.getTransaction(new DefaultTransactionDefinition()));
    }

    TransactionStatus take() {
        TransactionStatus status = status_.get();
        if (status == null) {
            throw new IllegalStateException("no transaction");
        }
        status_.remove();
        return status;
    }

    public void commit() throws RollbackException {
        TransactionStatus status = take();
        if (status.isRollbackOnly()) {
            manager_.rollback(status);
            throw new RollbackException("marked for rollback");
        }
        manager_.commit(status);
    }

    public void rollback() {
        manager_.rollback(take());
    }

    public void setRollbackOnly() {
        TransactionStatus status = status_.get();
        if (status == null) {
            throw new IllegalStateException("no transaction");
        }
        status.setRollbackOnly();
    }

    public int getStatus() {
        TransactionStatus status = status_.get();
        return status == null ? Status.STATUS_NO_TRANSACTION
                : status.isRollbackOnly() ? Status.STATUS_MARKED_ROLLBACK : Status.STATUS_ACTIVE;
    }

    /**
     * getTransaction, suspend and resume always throw here, whereas Seasar2's
     * TransactionManagerImpl, a JTA transaction manager, returns the current Transaction and can
     * suspend and resume it.
     */
    public Transaction getTransaction() throws SystemException {
        throw new SystemException("not supported by the stand-in");
    }

    public Transaction suspend() throws SystemException {
        throw new SystemException("not supported by the stand-in");
    }

    public void resume(Transaction transaction) throws SystemException {
        throw new SystemException("not supported by the stand-in");
    }

    public void setTransactionTimeout(int seconds) throws SystemException {
        throw new SystemException("not supported by the stand-in");
    }
}
