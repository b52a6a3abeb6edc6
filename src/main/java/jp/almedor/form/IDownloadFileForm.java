/*
 * Declares a foreign key and a size, where the size can be set as text or as a SizeType.
 */
package jp.almedor.form;

import jp.almedor.SizeType;

public interface IDownloadFileForm {

	String getForeignKey();

	void setForeignKey(String foreignKey);

	String getSize();

	void setSize(String size);

	SizeType getSizeType();

	void setSizeType(SizeType sizeType);

}
