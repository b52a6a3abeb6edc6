/*
 * Deletes one direct message. perform passes the form's message id and its isSent flag to
 * removeDirectMessage and returns null. The @Perform annotation here sets CSRF to true, while the
 * list screens set it to false. The service comes from the "twitterService" request attribute, so
 * setRequest and setDirectMessageForm must run first.
 */
package jp.almedor.action.impl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jp.almedor.action.IRemoveDirectMessageAction;
import jp.almedor.annotation.Perform;
import jp.almedor.form.IDirectMessageForm;
import jp.almedor.service.ITwitterService;

import org.seasar.framework.container.S2Container;

/**
 * ＜ダイレクトメッセージ削除＞
 *
 */
public class RemoveDirectMessageActionImpl implements IRemoveDirectMessageAction {

	// ------------------------------------------ Seasarコンテナ

	/**
	 * ダイレクトメッセージフォーム
	 */
	IDirectMessageForm actionForm_;
	/**
	 * リクエスト
	 */
	HttpServletRequest request_;
	/**
	 * セッション
	 */
	HttpSession session_;
	/**
	 * Seasarコンテナ
	 */
	S2Container container_;

	// ---------------------------------------------------- 初期化

	/**
	 * 初期化
	 */
	@Perform( CSRF = true )
	public String perform() throws Exception {

		// サービス
		ITwitterService twitterService = getTwitterService();

		// ダイレクトメッセージを削除
		twitterService.removeDirectMessage(
				actionForm_.getDirectMessageId(),
				actionForm_.isSent());

		// null is returned because the action only deletes and chooses no view.
		return null;
	}

	// ---------------------------------------------------- セッター

	/**
	 * ダイレクトメッセージフォーム
	 *
	 * @param actionForm
	 */
	public void setDirectMessageForm( IDirectMessageForm actionForm ) {

		// The form supplies the message id and the sent flag.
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

	// ---------------------------------------------------- Seasarコンテナ

	/**
	 * Seasarコンテナのセッター
	 *
	 * @param container
	 */
	public void setContainer( S2Container container ) {
		// The container is stored here, but perform never reads it.
		this.container_ = container;
	}

	// ---------------------------------------------------- リクエスト

	/**
	 * リクエストのセッター
	 *
	 * @param request
	 */
	public void setRequest( HttpServletRequest request ) {
		// The request is needed only to reach the service.
		this.request_ = request;
	}

}
