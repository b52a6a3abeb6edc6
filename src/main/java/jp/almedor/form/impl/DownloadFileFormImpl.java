/*
 * Struts form bean storing a foreign key and a size choice. setSize maps the string to a SizeType
 * with find, and getSize maps it back through getId. getSize returns null while no type is stored.
 */
package jp.almedor.form.impl;

import jp.almedor.SizeType;
import jp.almedor.form.IDownloadFileForm;

import org.seasar.struts.annotation.tiger.StrutsActionForm;

@StrutsActionForm(name = "downloadFileForm")
public class DownloadFileFormImpl implements IDownloadFileForm {

	String foreignKey_;

	/**
	 * It has no fallback and stays null until set.
	 */
	SizeType sizeType_;

	@Override
	public String getForeignKey() {
		return foreignKey_;
	}

	@Override
	public void setForeignKey(String foreignKey) {
		foreignKey_ = foreignKey;
	}

	@Override
	public String getSize() {
		SizeType sizeType = getSizeType();
		return sizeType == null ? null : sizeType.getId();
	}

	@Override
	public void setSize(String size) {
		// If find returns null for the string, the stored type is cleared and getSize then returns
		// null.
		SizeType sizeType = SizeType.find(size);
		setSizeType(sizeType);
	}

	@Override
	public SizeType getSizeType() {
		return sizeType_;
	}

	@Override
	public void setSizeType(SizeType sizeType) {
		sizeType_ = sizeType;
	}

}
