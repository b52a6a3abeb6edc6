/*
 * Changes the logged-in user's password. perform requires a non-empty password and a confirmation
 * equal to it, then sets the password on the logged-in user and saves the user through updateUser.
 * Any other input throws ApplicationException with an empty message before the user is changed.
 * The service comes from the "twitterService" request attribute, so setRequest must run first.
 */
package jp.almedor.action.impl;

import javax.servlet.http.HttpServletRequest;

import jp.almedor.action.IPasswordAction;
import jp.almedor.entity.IUser;
import jp.almedor.exception.ApplicationException;
import jp.almedor.form.IPasswordForm;
import jp.almedor.service.IDirectoryService;
import jp.almedor.service.ITwitterService;

/**
 * ＜パスワード変更＞
 *
 */
public class PasswordActionImpl implements IPasswordAction {

	// ---------------------------------------------------- Seasar コンポーネント

	/**
	 * パスワードフォーム
	 */
	IPasswordForm actionForm_;
	/**
	 * リクエスト
	 */
	HttpServletRequest request_;

	// ---------------------------------------------------- 初期化

	/**
	 * 初期化
	 */
	public String perform() throws Exception {

		// ディレクトリサービス
		IDirectoryService directoryService = getTwitterService().getDirectoryService();
		// ログインユーザを検索
		IUser user = directoryService.getLoginUser();
		// パスワードを取得
		String password = actionForm_.getPassword();
		// 存在確認
		if ( password != null && password.length() > 0 ) {
			// 確認用パスワードを取得
			String confirmation = actionForm_.getConfirmation();
			// compareTo returns 0 only for equal strings, so any difference, including letter case
			// such as "Abc" against "abc", rejects the change.
			if ( password.compareTo( confirmation ) != 0 ) {
				// Throwing here leaves the stored user untouched, because setPassword and
				// updateUser come after this check.
				throw new ApplicationException("");
			}
			// パスワードを設定
			user.setPassword( password );
			// ログインユーザを更新
			directoryService.updateUser( user );
		} else {
			// A null or empty password is rejected the same way as a mismatch.
			throw new ApplicationException("");
		}

		// null is returned after a successful update; no view name is chosen here.
		return null;
	}

	// ---------------------------------------------------- セッター

	/**
	 * パスワード登録、変更フォーム
	 *
	 * @param actionForm
	 */
	public void setPasswordForm( IPasswordForm actionForm) {

		// The form supplies the password and its confirmation.
		this.actionForm_ = actionForm;
	}

	// ---------------------------------------------------- リクエスト

	public void setRequest( HttpServletRequest request ) {
		// The request is needed only to reach the service.
		this.request_ = request;
	}

	// ---------------------------------------------------- ゲッター

	/**
	 * サービスを返す
	 */
	public ITwitterService getTwitterService(){

		// Returns the service stored under "twitterService", or null if the request holds none.
		return (ITwitterService)request_.getAttribute("twitterService");
	}

}
