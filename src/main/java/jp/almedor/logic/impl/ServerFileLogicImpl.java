package jp.almedor.logic.impl;

import java.io.InputStream;
import java.util.Calendar;

import jp.almedor.SizeType;
import jp.almedor.dao.IServerFileDao;
import jp.almedor.entity.IMimeType;
import jp.almedor.entity.IServerFile;
import jp.almedor.exception.ApplicationException;
import jp.almedor.logic.IMimeTypeLogic;
import jp.almedor.logic.IServerFileLogic;

import org.seasar.framework.container.S2Container;

/**
 * Server file records over IServerFileDao, with their data in the file store that the entity
 * writes (commit 0) and deletes (commit 1). DAOs and entities are fetched from the S2 container on
 * every call, so container_ must be set before use.
 */
public class ServerFileLogicImpl implements IServerFileLogic {

	S2Container container_;

	public IServerFile getServerFile(long serverFileId) {
		return getServerFileDao().find(serverFileId);
	}

	public IServerFile[] getServerFiles(long[] serverFileIds) {
		return getServerFileDao().findAll(serverFileIds, 0, serverFileIds.length);
	}

	/**
	 * Pages over every server file.
	 */
	public IServerFile[] getServerFiles(int offset, int limit) {
		return getServerFileDao().findAll(null, offset, limit);
	}

	/**
	 * Reads the picture's width and height, stores the record (which gives the id the file store
	 * names its files by), makes a thumbnail of every SizeType when isThumbnail, then writes the
	 * data into the store. The thumbnails come first, as they are made from the held data that the
	 * write lets go of.
	 */
	public void createServerFile(IServerFile serverFile, boolean isThumbnail)
			throws ApplicationException {
		serverFile.prepare();
		serverFile.setCreatedTime(Calendar.getInstance().getTimeInMillis());
		getServerFileDao().insert(serverFile);
		if (isThumbnail) {
			for (SizeType type : SizeType.values()) {
				serverFile.createThumbnail(type);
			}
		}
		serverFile.commit(0);
	}

	/**
	 * The MIME type is the one registered for the file name's extension; md5Hash and path are not
	 * kept.
	 */
	public IServerFile createServerFile(String md5Hash, String filename, int filesize, String path,
			InputStream is, boolean isThumbnail) throws ApplicationException {
		IServerFile serverFile = (IServerFile) getContainer().getComponent(IServerFile.class);
		serverFile.setName(filename);
		serverFile.setSize(filesize);
		IMimeType mimeType = getMimeTypeLogic().getMimeTypeByFileName(filename);
		if (mimeType != null) {
			serverFile.setMime(mimeType.getMimeType());
		}
		serverFile.setInputStream(is);
		createServerFile(serverFile, isThumbnail);
		return serverFile;
	}

	public int removeServerFile(long serverFileId) throws ApplicationException {
		return removeServerFiles(new long[] { serverFileId });
	}

	/**
	 * Deletes the stored files and thumbnails, then the records.
	 */
	public int removeServerFiles(long[] serverFileIds) throws ApplicationException {
		for (IServerFile serverFile : getServerFiles(serverFileIds)) {
			serverFile.commit(1);
		}
		return getServerFileDao().deleteAll(serverFileIds);
	}

	public void setContainer(S2Container container) {
		container_ = container;
	}

	S2Container getContainer() {
		return container_;
	}

	IServerFileDao getServerFileDao() {
		return (IServerFileDao) getContainer().getComponent(IServerFileDao.class);
	}

	IMimeTypeLogic getMimeTypeLogic() {
		return (IMimeTypeLogic) getContainer().getComponent(IMimeTypeLogic.class);
	}
}
