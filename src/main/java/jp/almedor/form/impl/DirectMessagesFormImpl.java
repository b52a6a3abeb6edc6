/*
 * Request parameters for the direct message list, each kept as an enum or a primitive. The String
 * accessors convert through the enum's find on the way in and its id or key on the way out, while
 * the typed accessors hand the enum itself to callers, so both views read the same field.
 */
package jp.almedor.form.impl;

import jp.almedor.FormatType;
import jp.almedor.MethodType;
import jp.almedor.ViewType;
import jp.almedor.form.IDirectMessagesForm;

import org.seasar.struts.annotation.tiger.StrutsActionForm;

/**
 * このクラスは、ダイレクトメッセージ一覧の表示を指定するフォームです。
 */
@StrutsActionForm(name = "directMessagesForm")
public class DirectMessagesFormImpl implements IDirectMessagesForm {

	/**
	 * Starts as HTML so getFormat has an id to return before any format parameter arrives.
	 */
	FormatType formatType_ = FormatType.HTML;

	/**
	 * Starts as NONE so getMethod can read a key before any method parameter arrives.
	 */
	MethodType methodType_ = MethodType.NONE;

	ViewType viewType_;

	boolean partial_;

	int page_;

	boolean sent_;

	public String getFormat() {
		// A null passed to setFormatType makes this call throw NullPointerException.
		return formatType_.getId();
	}

	public void setFormat(String format) {
		formatType_ = FormatType.find(format);
	}

	public FormatType getFormatType() {
		return formatType_;
	}

	public void setFormatType(FormatType formatType) {
		formatType_ = formatType;
	}

	public String getMethod() {
		return methodType_.getKey();
	}

	public void setMethod(String method) {
		methodType_ = MethodType.find(method);
	}

	public MethodType getMethodType() {
		return methodType_;
	}

	public void setMethodType(MethodType methodType) {
		methodType_ = methodType;
	}

	public boolean isPartial() {
		return partial_;
	}

	public void setPartial(boolean partial) {
		partial_ = partial;
	}

	public int getPage() {
		return page_;
	}

	public void setPage(int page) {
		page_ = page;
	}

	/**
	 * Null until a view is set.
	 */
	public String getView() {
		return viewType_ == null ? null : viewType_.getId();
	}

	public void setView(String view) {
		viewType_ = ViewType.find(view);
	}

	public ViewType getViewType() {
		return viewType_;
	}

	public void setViewType(ViewType viewType) {
		viewType_ = viewType;
	}

	public boolean isSent() {
		return sent_;
	}

	public void setSent(boolean sent) {
		sent_ = sent;
	}

}
