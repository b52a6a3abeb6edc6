package jp.almedor.service.impl;

import java.io.File;
import java.util.Properties;

import javax.transaction.TransactionManager;

import jp.almedor.ICommonConst;
import jp.almedor.IErrorConst;
import jp.almedor.entity.IServerFile;
import jp.almedor.exception.ApplicationException;
import jp.almedor.logic.IServerFileLogic;
import jp.almedor.service.IServerFileService;

import org.seasar.framework.container.S2Container;
import org.seasar.framework.container.factory.SingletonS2ContainerFactory;

/**
 * Stores and removes server files through IServerFileLogic, each in one transaction, so a file
 * that can't be written leaves no row.
 */
public class ServerFileServiceImpl implements IServerFileService {

	TransactionManager transactionManager_;

	/**
	 * Refused with E_COMMON_TOO_SHORT_STORAGE when the disk of files.dir has less free space than
	 * required_diskspace.
	 *
	 * @param force <code>true</code> to make a thumbnail of every SizeType too
	 */
	public void createServerFile(IServerFile serverFile, boolean force)
			throws ApplicationException {
		Properties properties = (Properties) getContainer().getComponent(
				ICommonConst.COMMON_PROPERTIES);
		File directory = new File(properties.getProperty(ICommonConst.KEY_FILES_DIR));
		// getUsableSpace is 0 for a path that does not exist yet
		directory.mkdirs();
		long required = Long.parseLong(properties.getProperty(ICommonConst.KEY_REQUIRED_DISKSPACE));
		if (directory.getUsableSpace() < required) {
			throw new ApplicationException(IErrorConst.E_COMMON_TOO_SHORT_STORAGE);
		}
		begin();
		boolean done = false;
		try {
			getServerFileLogic().createServerFile(serverFile, force);
			done = true;
		} finally {
			end(done);
		}
	}

	/**
	 * Deletes the stored file, its thumbnails and its row.
	 */
	public void removeServerFile(IServerFile serverFile) throws ApplicationException {
		begin();
		boolean done = false;
		try {
			getServerFileLogic().removeServerFile(serverFile.getServerFileId());
			done = true;
		} finally {
			end(done);
		}
	}

	void begin() throws ApplicationException {
		try {
			transactionManager_.begin();
		} catch (Exception ex) {
			ApplicationException exception = new ApplicationException("");
			exception.initCause(ex);
			throw exception;
		}
	}

	/**
	 * Commits when done, else rolls back while the caller's exception passes on.
	 */
	void end(boolean done) throws ApplicationException {
		try {
			if (done) {
				transactionManager_.commit();
			} else {
				transactionManager_.rollback();
			}
		} catch (Exception ex) {
			ApplicationException exception = new ApplicationException("");
			exception.initCause(ex);
			throw exception;
		}
	}

	public void setTransactionManager(TransactionManager transactionManager) {
		transactionManager_ = transactionManager;
	}

	S2Container getContainer() {
		return SingletonS2ContainerFactory.getContainer();
	}

	IServerFileLogic getServerFileLogic() {
		return (IServerFileLogic) getContainer().getComponent(IServerFileLogic.class);
	}
}
