/*
 * Deletes the status named by the form's status id through removeStatus, then returns null. The
 * service comes from the "twitterService" request attribute, so setRequest and setStatusForm must
 * both run before perform.
 */
package jp.almedor.action.impl;

import javax.servlet.http.HttpServletRequest;

import jp.almedor.action.IRemoveStatusAction;
import jp.almedor.form.IStatusForm;
import jp.almedor.service.ITwitterService;

/**
 * ＜ステータス削除＞
 *
 */
public class RemoveStatusActionImpl implements IRemoveStatusAction {

	// ------------------------------------------ Seasarコンテナ

	/**
	 * ステータスフォーム
	 */
	IStatusForm actionForm_;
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
		// ステータスを削除
		twitterService.removeStatus( statusId );

		// No view name is returned; the action only deletes the status.
		return null;
	}

	// ---------------------------------------------------- セッター

	/**
	 * ステータスフォーム
	 *
	 * @param actionForm
	 */
	public void setStatusForm( IStatusForm actionForm ) {

		// The form supplies only the status id.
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

	// ---------------------------------------------------- リクエスト

	public void setRequest( HttpServletRequest request ) {
		// The request is needed only to reach the service.
		this.request_ = request;
	}

}
