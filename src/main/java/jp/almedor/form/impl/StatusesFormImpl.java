/*
 * Request parameters of a timeline: the user as both foreign key and id, the output format, the
 * method, the page and the partial flag. Format and method arrive as strings and are kept as
 * FormatType and MethodType, which the typed accessors hand over directly.
 */
package jp.almedor.form.impl;

import jp.almedor.FormatType;
import jp.almedor.MethodType;
import jp.almedor.form.IStatusesForm;

import org.seasar.struts.annotation.tiger.StrutsActionForm;

/**
 * このクラスは、タイムラインの表示を指定するフォームです。
 */
@StrutsActionForm(name = "statusesForm")
public class StatusesFormImpl implements IStatusesForm {

	String foreignKey_;

	/**
	 * Starts as HTML so getFormat has an id to return before any format parameter arrives.
	 */
	FormatType formatType_ = FormatType.HTML;

	MethodType methodType_ = MethodType.NONE;

	boolean partial_;

	int page_;

	/**
	 * Stays 0 unless set; the foreign key and the user id are stored apart, and nothing here keeps
	 * them consistent.
	 */
	long userId_;

	public String getForeignKey() {
		return foreignKey_;
	}

	public void setForeignKey(String foreignKey) {
		foreignKey_ = foreignKey;
	}

	public String getFormat() {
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

	public long getUserId() {
		return userId_;
	}

	public void setUserId(long userId) {
		userId_ = userId;
	}

}
