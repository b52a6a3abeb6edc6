/*
 * Declares stored-file operations. Files are fetched by id, by id array or by page, and created
 * either from a prepared entity or from a hash, name, size, path and content stream. Both create
 * forms carry a thumbnail flag.
 */
package jp.almedor.logic;

import java.io.InputStream;

import jp.almedor.entity.IServerFile;
import jp.almedor.exception.ApplicationException;

public interface IServerFileLogic {

	// ServerFile

	public IServerFile getServerFile(long serverFileId);

	public IServerFile[] getServerFiles(long[] serverFileIds);

	public IServerFile[] getServerFiles(int offset, int limit);

	public void createServerFile(IServerFile serverFile, boolean isThumbnail) throws ApplicationException;

	public IServerFile createServerFile (
			String md5Hash,
			String filename,
			int filesize,
			String path,
			InputStream is,
			boolean isThumbnail) throws ApplicationException;

	public int removeServerFile(long serverFileId) throws ApplicationException;

	public int removeServerFiles(long[] serverFileIds) throws ApplicationException;

}
