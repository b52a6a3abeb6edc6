/*
 * Shows the login user's account settings page: perform prepares the login user for display, puts
 * it in the request as "user", and returns either the whole ACCOUNT page or, for a partial
 * request, the forward named by the config value.
 */
package jp.almedor.action.impl;

import javax.servlet.http.HttpServletRequest;

import jp.almedor.action.IAccountAction;
import jp.almedor.annotation.Perform;
import jp.almedor.entity.IUser;
import jp.almedor.form.IAccountForm;
import jp.almedor.service.ITwitterService;

/**
 * ＜アカウント＞
 *
 * 設定の種類（config）ごとのアカウント画面を表示します。
 */
public class AccountActionImpl implements IAccountAction {

	/**
	 * アカウントフォーム
	 */
	IAccountForm actionForm_;
	/**
	 * リクエスト
	 */
	HttpServletRequest request_;

	/**
	 * 初期化
	 */
	@Perform(CSRF = false)
	public String perform() throws Exception {

		ITwitterService twitterService = getTwitterService();
		// ログインユーザ（プロファイル画像を表示用に加工）
		IUser user = twitterService.getDirectoryService().getLoginUser();
		// prepareForView takes an array, so the single login user is wrapped in a one-element
		// array.
		twitterService.prepareForView(new IUser[] { user });
		request_.setAttribute("user", user);

		// The partial answer is the config's own template; the full page includes it.
		return actionForm_.isPartial() ? actionForm_.getConfig() : ACCOUNT;
	}

	public void setAccountForm(IAccountForm actionForm) {
		this.actionForm_ = actionForm;
	}

	public void setRequest(HttpServletRequest request) {
		this.request_ = request;
	}

	/**
	 * サービスを返す
	 */
	public ITwitterService getTwitterService() {
		// perform relies on the request already holding the service under "twitterService", and on
		// the form and request setters having been called before it runs.
		return (ITwitterService) request_.getAttribute("twitterService");
	}
}
