/*
 * Resolves MIME types from extensions or file names and maintains the registry through an
 * IMimeTypeDao. A new DAO is fetched from the S2Container on each call, so setContainer must run
 * before any other method. File-name lookups reduce the name to its last extension, dot included,
 * and then query by that extension. Adding an entry is refused when the extension is already
 * registered.
 */
package jp.almedor.logic.impl;

import java.io.File;

import jp.almedor.dao.IMimeTypeDao;
import jp.almedor.entity.IMimeType;
import jp.almedor.exception.ApplicationException;
import jp.almedor.logic.IMimeTypeLogic;

import org.seasar.framework.container.S2Container;

/**
 * Every method depends on container, so setContainer must have been called first.
 */
public class MimeTypeLogicImpl implements IMimeTypeLogic {

	S2Container container;

  /**
   * Uses only the last path element. It returns the text from the last dot onward, so
   * "report.tar.gz" gives ".gz". A name with no dot (-1), or whose only dot is the first character
   * (0, as in ".profile"), gives null.
   */
  private String getExtension(String fileName) {
    File f = new File(fileName);
    if (f == null) {
      return null;
    }
    String name = f.getName();
    int last = name.lastIndexOf(".");
    if (last <= 0) {
      return null;
    }
    return name.substring(last);
  }

  public IMimeType getMimeTypeByFileName(String fileName) {
    String extension = getExtension(fileName);
    // A name with no usable extension yields null without touching the DAO.
    if (extension == null) {
      return null;
    }
    return getMimeType(extension);
  }

  public IMimeType getMimeType(String extension) {
    IMimeTypeDao dao = getMimeTypeDao();
    return dao.findByName(extension);
  }

  public IMimeType[] getMimeTypeList(long offset, long limit) {
    IMimeTypeDao dao = getMimeTypeDao();
    return dao.findAll(offset, limit);
  }

  /**
   * Checks for an existing entry with the same extension first and throws ApplicationException
   * instead of inserting a duplicate.
   */
  public void addMimeType(IMimeType mime) throws ApplicationException {
    IMimeTypeDao dao = getMimeTypeDao();
    IMimeType existing = dao.findByName(mime.getExtension());
    if (existing != null) {
      throw new ApplicationException("");
    }
    dao.insert(mime);
  }

  public void addMimeType(String extension, String mimeType) throws ApplicationException {
    // Fills an IMimeType component taken from the container, then goes through the duplicate check
    // in addMimeType(IMimeType).
    IMimeType mime = (IMimeType)container.getComponent(IMimeType.class);
    mime.setExtension(extension);
    mime.setMimeType(mimeType);
    addMimeType(mime);
  }

  public void removeMimeType(long[] mimeTypeIds) {
    // A null or empty id array returns without calling the DAO.
    if (mimeTypeIds != null && mimeTypeIds.length > 0) {
      IMimeTypeDao dao = getMimeTypeDao();
      dao.deleteByIds(mimeTypeIds);
    }
  }

  public void updateMimeType(IMimeType mime) {
    IMimeTypeDao dao = getMimeTypeDao();
    dao.update(mime);
  }

  IMimeTypeDao getMimeTypeDao() {
    return (IMimeTypeDao)container.getComponent(IMimeTypeDao.class);
  }

	public void setContainer(S2Container container) {
		this.container = container;
	}

}
