/*
 * Logs a user in from the login form: perform checks the account and password, asks the directory
 * service to log in (as administrator when the form says so), and refuses unknown or removed
 * users. It then clears the session flags, saves or deletes the account cookie, and redirects to
 * the page that asked for the login. Because the answer is a redirect, perform returns null and no
 * view is rendered.
 */
package jp.almedor.action.impl;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jp.almedor.ICommonConst;
import jp.almedor.IErrorConst;
import jp.almedor.ISessionConst;
import jp.almedor.action.ILoginAction;
import jp.almedor.annotation.Perform;
import jp.almedor.entity.IUser;
import jp.almedor.exception.ApplicationException;
import jp.almedor.form.ILoginForm;
import jp.almedor.service.ITwitterService;

/**
 * ＜ログイン＞
 *
 * ログインし、ログインを求めた画面へ戻します。
 */
public class LoginActionImpl implements ILoginAction {

	/**
	 * ログインフォーム
	 */
	ILoginForm actionForm_;
	/**
	 * リクエスト
	 */
	HttpServletRequest request_;
	/**
	 * レスポンス
	 */
	HttpServletResponse response_;
	/**
	 * セッション
	 */
	HttpSession session_;

	/**
	 * 初期化
	 */
	@Perform(CSRF = false, login = false)
	public String perform() throws Exception {

		String account = actionForm_.getAccount();
		String password = actionForm_.getPassword();
		if (account == null || password == null) {
			throw new ApplicationException(IErrorConst.E_COMMON_NO_REQUIRED_FIELD);
		}
		IUser user = getTwitterService().getDirectoryService().login(account,
				password, actionForm_.isAdministrator());
		// 退会済みのユーザーはログインできない
		if (user == null || user.isRemove()) {
			throw new ApplicationException(IErrorConst.E_COMMON_INVALID_PASSWORD);
		}
		// 次のログアウトを受け付ける
		session_.removeAttribute(ISessionConst.S_LOGOUT);
		// RootActionImpl reads this flag to offer the administrator login; it is dropped once a
		// login has succeeded.
		session_.removeAttribute("administrator");

		// アカウントの保存
		Cookie cookie = new Cookie(ICommonConst.LOGIN_COOKIE_NAME, account);
		// The path covers the whole application: a context of "/app" gives "/app/", and an empty
		// context gives "/".
		cookie.setPath(request_.getContextPath() + "/");
		// A max age of 365 * 24 * 60 * 60 = 31,536,000 seconds keeps the account for a year; 0
		// tells the browser to delete the cookie, so unticking the box forgets a saved account.
		cookie.setMaxAge(actionForm_.isSaveAccount() ? 365 * 24 * 60 * 60 : 0);
		response_.addCookie(cookie);

		// ログインを求めた画面、なければホームへ
		String path = (String) session_.getAttribute(ISessionConst.S_LOGIN_REDIRECT_URL);
		// The stored URL is removed as soon as it is read, so it is used for one login only.
		session_.removeAttribute(ISessionConst.S_LOGIN_REDIRECT_URL);
		if (path == null) {
			path = "/recent.do";
		}
		response_.sendRedirect(request_.getContextPath() + path);
		return null;
	}

	public void setLoginForm(ILoginForm actionForm) {
		this.actionForm_ = actionForm;
	}

	public void setRequest(HttpServletRequest request) {
		this.request_ = request;
	}

	public void setResponse(HttpServletResponse response) {
		this.response_ = response;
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
