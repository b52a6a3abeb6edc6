/*
 * Ends the friendship with the user named by the form's foreign key through removeFriendship, then
 * returns null. The service comes from the "twitterService" request attribute, so setRequest and
 * setFriendshipForm must both run before perform.
 */
package jp.almedor.action.impl;

import javax.servlet.http.HttpServletRequest;

import jp.almedor.action.IRemoveFriendshipAction;
import jp.almedor.form.IFriendshipForm;
import jp.almedor.service.ITwitterService;

/**
 * ＜フォロー解除＞
 *
 */
public class RemoveFriendshipActionImpl implements IRemoveFriendshipAction {

	// ------------------------------------------ Seasarコンテナ

	/**
	 * フレンド情報フォーム
	 */
	IFriendshipForm actionForm_;
	/**
	 * リクエスト
	 */
	HttpServletRequest request_;

	// ---------------------------------------------------- 初期化

	/**
	 * 初期化
	 */
	public String perform() throws Exception {

		// サービス
		ITwitterService twitterService = getTwitterService();

		// 外部キーを取得
		String foreignKey = this.actionForm_.getForeignKey();
		// フレンド関係を解除
		twitterService.removeFriendship( foreignKey );

		// No view name is returned; the action only removes the friendship.
		return null;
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
