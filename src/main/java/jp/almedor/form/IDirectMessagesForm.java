/*
 * Declares a page number, a partial-render flag and a sent flag, plus three choices (format,
 * method and view). Each choice can be set either as a string or as its enum type.
 */
package jp.almedor.form;

import jp.almedor.FormatType;
import jp.almedor.MethodType;
import jp.almedor.ViewType;

public interface IDirectMessagesForm {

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

	String getView();

	void setView(String view);

	ViewType getViewType();

	void setViewType(ViewType viewType);

	boolean isSent();

	void setSent(boolean sent);

}
