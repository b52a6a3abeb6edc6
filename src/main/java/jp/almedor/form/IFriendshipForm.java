/*
 * Declares a foreign key, a method given as text or as a MethodType, a page number and a
 * partial-render flag.
 */
package jp.almedor.form;

import jp.almedor.MethodType;

public interface IFriendshipForm {

	String getForeignKey();

	void setForeignKey(String foreignKey);

	String getMethod();

	void setMethod(String method);

	MethodType getMethodType();

	void setMethodType(MethodType methodType);

	int getPage();

	void setPage(int page);

	boolean isPartial();

	void setPartial(boolean partial);

}
