/*
 * Turns off notification for the friendship with the user named by the form's foreign key, by
 * calling updateFriendshipNotify with false. The service comes from the "twitterService" request
 * attribute, so setRequest and setFriendshipForm must both run before perform. The method returns
 * null.
 */
package jp.almedor.action.impl;

import javax.servlet.http.HttpServletRequest;

import jp.almedor.action.ILeaveNotificationAction;
import jp.almedor.form.IFriendshipForm;
import jp.almedor.service.ITwitterService;

/**
 * ＜フレンド情報更新＞
 *
 */
public class LeaveNotificationActionImpl implements ILeaveNotificationAction {

	// ------------------------------------------ Seasarコンテナ

	/**
	 * リクエスト
	 */
	HttpServletRequest request_;
	/**
	 * フレンド情報フォーム
	 */
	IFriendshipForm actionForm_;

	// ---------------------------------------------------- 初期化

	/**
	 * 初期化
	 */
	public String perform() throws Exception {

		// 外部キーを取得
		String foreignKey = this.actionForm_.getForeignKey();
		// サービス
		ITwitterService twitterService = getTwitterService();
		// フレンド情報を変更する
		twitterService.updateFriendshipNotify( foreignKey , false );

		// No view name is returned; the action only changes the friendship setting.
		return null;
	}


	// ---------------------------------------------------- リクエスト

	public void setRequest( HttpServletRequest request ) {
		// The request is needed only to reach the service.
		this.request_ = request;
	}

	// ---------------------------------------------------- セッター

	/**
	 * フレンド情報フォーム
	 *
	 * @param actionForm
	 */
	public void setFriendshipForm( IFriendshipForm actionForm ) {

		// The form supplies only the foreign key.
		this.actionForm_ = actionForm;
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
