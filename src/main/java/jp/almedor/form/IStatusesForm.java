/*
 * Declares a foreign key, a user ID, a page number and a partial-render flag. It also declares
 * format and method choices, each of which can be set as a string or as its enum type.
 */
package jp.almedor.form;

import jp.almedor.FormatType;
import jp.almedor.MethodType;

public interface IStatusesForm {

	String getForeignKey();

	void setForeignKey(String foreignKey);

	String getFormat();

	void setFormat(String format);

	FormatType getFormatType();

	void setFormatType(FormatType formatType);

	String getMethod();

	void setMethod(String method);

	MethodType getMethodType();

	void setMethodType(MethodType methodType);

	boolean isPartial();

	void setPartial(boolean partial);

	int getPage();

	void setPage(int page);

	long getUserId();

	void setUserId(long userId);

}
