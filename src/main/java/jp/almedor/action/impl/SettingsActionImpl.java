/*
 * Copies the profile fields of the settings form onto the login user, saves the user through the
 * directory service, and then stores the user's foreign key in the session as the login key. The
 * form, request and session must be set before perform runs, and the service is read from the
 * request attribute "twitterService".
 */
package jp.almedor.action.impl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jp.almedor.ISessionConst;
import jp.almedor.action.ISettingsAction;
import jp.almedor.entity.IUser;
import jp.almedor.form.ISettingsForm;
import jp.almedor.service.IDirectoryService;
import jp.almedor.service.ITwitterService;

/**
 * ＜プロファイル更新＞
 *
 */
public class SettingsActionImpl implements ISettingsAction {

	/**
	 * 設定フォーム
	 */
	ISettingsForm actionForm_;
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
	public String perform() throws Exception {

		// The same directory service both supplies the login user and saves it.
		IDirectoryService directoryService = getTwitterService().getDirectoryService();
		// ログインユーザにフォームの値を設定
		IUser user = directoryService.getLoginUser();
		user.setDisplayName(actionForm_.getDisplayName());
		user.setForeignKey(actionForm_.getForeignKey());
		user.setEmail(actionForm_.getEmail());
		user.setTimeZoneId(actionForm_.getTimeZoneId());
		user.setDescription(actionForm_.getDescription());
		user.setLocation(actionForm_.getLocation());
		// A taken foreign key is refused here, before the session follows the new one.
		directoryService.updateUserFromSettings(user);
		// The session knows the login user by foreign key.
		session_.setAttribute(ISessionConst.S_LOGIN, user.getForeignKey());

		return null;
	}

	public void setSettingsForm(ISettingsForm actionForm) {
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
		// Gives null when the request has no such attribute; perform then throws
		// NullPointerException on its first line.
		return (ITwitterService) request_.getAttribute("twitterService");
	}
}
