/*
 * Declares creating and removing server file records, each able to raise ApplicationException,
 * plus a setter that injects the JTA TransactionManager.
 */
package jp.almedor.service;

import javax.transaction.TransactionManager;

import jp.almedor.entity.IServerFile;
import jp.almedor.exception.ApplicationException;

public interface IServerFileService {

	void createServerFile(IServerFile serverFile, boolean force)
			throws ApplicationException;

	void removeServerFile(IServerFile serverFile) throws ApplicationException;

	// setter
	void setTransactionManager(TransactionManager transactionManager);

}
