package jp.almedor.form.impl;

import jp.almedor.form.IRemoveAccountsForm;

import org.seasar.struts.annotation.tiger.StrutsActionForm;

/**
 * このクラスは、アカウントの削除で入力を受けるフォームです。
 */
@StrutsActionForm(name = "removeAccountsForm")
public class RemoveAccountsFormImpl implements IRemoveAccountsForm {

	/**
	 * Stays 0 until set, since a long field cannot hold null.
	 */
	long userId_;

	/**
	 * The array is stored and returned as the same reference, so changes made to it later show
	 * through.
	 */
	long[] userIds_;

	/**
	 * ユーザーIDを返します。
	 *
	 * @return ユーザーID
	 */
	public long getUserId() {
		return userId_;
	}

	/**
	 * ユーザーIDを設定します。
	 *
	 * @param userId ユーザーID
	 */
	public void setUserId(long userId) {
		userId_ = userId;
	}

	/**
	 * ユーザーIDの配列を返します。
	 *
	 * @return ユーザーIDの配列
	 */
	public long[] getUserIds() {
		return userIds_;
	}

	/**
	 * ユーザーIDの配列を設定します。
	 *
	 * @param userIds ユーザーIDの配列
	 */
	public void setUserIds(long[] userIds) {
		userIds_ = userIds;
	}

}
