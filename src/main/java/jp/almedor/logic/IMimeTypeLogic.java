/*
 * Registers MIME types by file extension and resolves them from an extension or from a file name,
 * with paged listing and batch removal.
 */
package jp.almedor.logic;

import jp.almedor.entity.IMimeType;
import jp.almedor.exception.ApplicationException;

public interface IMimeTypeLogic {

	/**
	 * The implementation's file-name lookup passes the extension with its leading dot, such as
	 * ".gz".
	 */
	public IMimeType getMimeType(String extension);

	public IMimeType getMimeTypeByFileName(String fileName);

	public IMimeType[] getMimeTypeList(long offset, long limit);

	public void addMimeType(IMimeType mime) throws ApplicationException;

	public void addMimeType(String extension, String mimeType) throws ApplicationException;

	public void updateMimeType(IMimeType mime);

	public void removeMimeType(long[] mimeTypeIds);

}
