/*
 * Declares inputs for system administration: method, config and sort order as strings with enum
 * views, plus a page, a partial-render flag and a user ID. Only the strings have setters, so each
 * enum getter has to be derived from its string.
 */
package jp.almedor.form;

import jp.almedor.MethodType;
import jp.almedor.SortOrderType;
import jp.almedor.SystemConfigType;

public interface ISystemForm {

	String getMethod();

	void setMethod(String method);

	MethodType getMethodType();

	String getConfig();

	void setConfig(String config);

	SystemConfigType getConfigType();

	int getPage();

	void setPage(int page);

	boolean isPartial();

	void setPartial(boolean partial);

	String getSortOrder();

	void setSortOrder(String sortOrder);

	SortOrderType getSortOrderType();

	long getUserId();

	void setUserId(long userId);

}
