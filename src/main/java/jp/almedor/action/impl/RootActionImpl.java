/*
 * Shows the login form: perform logs out when asked, then fills the request with the account saved
 * in the cookie, whether to log in as administrator, and the URL that is waiting for the login.
 * LoginActionImpl later reads and clears the same session values.
 */
package jp.almedor.action.impl;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jp.almedor.ICommonConst;
import jp.almedor.ISessionConst;
import jp.almedor.action.IRootAction;
import jp.almedor.annotation.Perform;
import jp.almedor.form.ILoginForm;
import jp.almedor.service.ITwitterService;

/**
 * ＜トップ画面＞
 *
 * ログインフォームを表示します。ログインが必要な画面からも転送されます。
 */
public class RootActionImpl implements IRootAction {

	/**
	 * ログインフォーム
	 */
	ILoginForm actionForm_;
	/**
	 * リクエスト
	 */
	HttpServletRequest request_;
	/**
	 * セッション
	 */
	HttpSession session_;

	/**
	 * 初期化
	 */
	@Perform(CSRF = false, login = false)
	public String perform() throws Exception {

		// ログアウトの指定があればログアウト
		if (actionForm_.isLogout()) {
			getTwitterService().getDirectoryService().logout();
			// Clearing loginUser lets this same request render as logged out.
			request_.setAttribute("loginUser", null);
		}
		// 保存されたアカウント
		Cookie[] cookies = request_.getCookies();
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				// If several cookies share the name, the value of the last one read wins.
				if (ICommonConst.LOGIN_COOKIE_NAME.equals(cookie.getName())) {
					request_.setAttribute("account", cookie.getValue());
				}
			}
		}
		// 管理者画面から転送された場合は管理者としてログイン
		request_.setAttribute("administrator",
				session_.getAttribute("administrator") != null);
		// This is null when no page asked for a login; LoginActionImpl then falls back to
		// /recent.do.
		request_.setAttribute("loginRedirectUrl",
				session_.getAttribute(ISessionConst.S_LOGIN_REDIRECT_URL));
		return SUCCESS;
	}

	public void setLoginForm(ILoginForm actionForm) {
		this.actionForm_ = actionForm;
	}

	public void setRequest(HttpServletRequest request) {
		this.request_ = request;
	}

	public void setSession(HttpSession session) {
		this.session_ = session;
	}

	/**
	 * サービスを返す
	 */
	public ITwitterService getTwitterService() {
		return (ITwitterService) request_.getAttribute("twitterService");
	}
}
