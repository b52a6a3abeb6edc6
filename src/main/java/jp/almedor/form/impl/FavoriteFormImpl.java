/*
 * Struts form bean registered as favoriteForm that holds one status ID in a plain long field.
 */
package jp.almedor.form.impl;

import jp.almedor.form.IFavoriteForm;

import org.seasar.struts.annotation.tiger.StrutsActionForm;

/**
 * このクラスは、ステータスのお気に入りで入力を受けるフォームです。
 */
@StrutsActionForm(name = "favoriteForm")
public class FavoriteFormImpl implements IFavoriteForm {

	/**
	 * Starts at 0 until setStatusId is called, so an unset ID reads the same as an explicit 0.
	 */
	long statusId_;

	/**
	 * このステータスを識別するIDを返します。
	 *
	 * @return ステータスID
	 */
	public long getStatusId() {
		return statusId_;
	}

	/**
	 * このステータスを識別するIDを設定します。
	 *
	 * @param statusId ステータスID
	 */
	public void setStatusId(long statusId) {
		statusId_ = statusId;
	}

}
