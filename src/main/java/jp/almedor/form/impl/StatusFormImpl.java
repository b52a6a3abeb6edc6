/*
 * Names one status by its id, together with the page and partial flag of the request.
 */
package jp.almedor.form.impl;

import jp.almedor.form.IStatusForm;

import org.seasar.struts.annotation.tiger.StrutsActionForm;

/**
 * このクラスは、ひとつのステータスを指定するフォームです。
 */
@StrutsActionForm(name = "statusForm")
public class StatusFormImpl implements IStatusForm {

	boolean partial_;

	/**
	 * Stays 0 when the request gives no statusId, as a long field starts at zero.
	 */
	long statusId_;

	int page_;

	public boolean isPartial() {
		return partial_;
	}

	public void setPartial(boolean partial) {
		partial_ = partial;
	}

	public long getStatusId() {
		return statusId_;
	}

	public void setStatusId(long statusId) {
		statusId_ = statusId;
	}

	public int getPage() {
		return page_;
	}

	public void setPage(int page) {
		page_ = page;
	}

}
