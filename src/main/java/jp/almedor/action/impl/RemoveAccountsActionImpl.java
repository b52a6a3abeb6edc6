/*
 * Lets an administrator remove one or more accounts and then shows the account list again, which
 * SystemActionImpl.setUsers rebuilds in the same request.
 */
package jp.almedor.action.impl;

import javax.servlet.http.HttpServletRequest;

import jp.almedor.SortOrderType;
import jp.almedor.action.IRemoveAccountsAction;
import jp.almedor.annotation.Perform;
import jp.almedor.form.IRemoveAccountsForm;
import jp.almedor.service.ITwitterService;

/**
 * ＜アカウント削除＞
 *
 * 選ばれたアカウント（userIds、なければuserId）を退会させ、アカウント一覧を表示します。
 */
public class RemoveAccountsActionImpl implements IRemoveAccountsAction {

	/**
	 * アカウント削除フォーム
	 */
	IRemoveAccountsForm actionForm_;
	/**
	 * リクエスト
	 */
	HttpServletRequest request_;

	/**
	 * 初期化
	 */
	@Perform(administrator = true)
	public String perform() throws Exception {
		long[] userIds = actionForm_.getUserIds();
		// When userIds is absent, the single userId is wrapped in a one-element array, so
		// removeUsers always gets an array.
		if (userIds == null) {
			userIds = new long[] { actionForm_.getUserId() };
		}
		getTwitterService().getDirectoryService().removeUsers(userIds);
		// The list is always redrawn sorted by USER_ID with 0 as given, whatever order was shown
		// before.
		SystemActionImpl.setUsers(getTwitterService(), request_, SortOrderType.USER_ID, 0);
		return SUCCESS;
	}

	public void setRemoveAccountsForm(IRemoveAccountsForm actionForm) {
		this.actionForm_ = actionForm;
	}

	public void setRequest(HttpServletRequest request) {
		this.request_ = request;
	}

	/**
	 * サービスを返す
	 */
	public ITwitterService getTwitterService() {
		return (ITwitterService) request_.getAttribute("twitterService");
	}
}
