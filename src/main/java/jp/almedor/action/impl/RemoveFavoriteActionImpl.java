/*
 * Removes the status named by the form's status id from the user's favorites through
 * removeFavorite, then returns null. The service comes from the "twitterService" request
 * attribute, so setRequest and setFavoriteForm must both run before perform.
 */
package jp.almedor.action.impl;

import javax.servlet.http.HttpServletRequest;

import jp.almedor.action.IRemoveFavoriteAction;
import jp.almedor.form.IFavoriteForm;
import jp.almedor.service.ITwitterService;

/**
 * ＜お気に入り登録解除＞
 *
 */
public class RemoveFavoriteActionImpl implements IRemoveFavoriteAction {

	// ------------------------------------------ Seasarコンテナ

	/**
	 * お気に入りフォーム
	 */
	IFavoriteForm actionForm_;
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

		// ステータスIDを取得
		long statusId = this.actionForm_.getStatusId();
		// お気に入りを解除
		twitterService.removeFavorite( statusId );

		// No view name is returned; the action only removes the favorite.
		return null;
	}

	// ---------------------------------------------------- セッター

	/**
	 * お気に入りフォーム
	 *
	 * @param actionForm
	 */
	public void setFavoriteForm( IFavoriteForm actionForm ) {

		// The form supplies only the status id.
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
