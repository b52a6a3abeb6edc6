/*
 * Builds the following-list screen for a named user, or for the logged-in user when no foreign key
 * is given. perform reads the paging state stored in the session under S_LIST_REFINE, resolves the
 * target user and asks the Twitter service for one page of friendships. It then puts "user",
 * "friendships" and, only when friendships were found, a "nextPage" flag into request attributes
 * for the view. nextPage is true when prepareForView returns fewer entries than were fetched. The
 * request, form, container and session arrive through setters and must be set before perform runs,
 * because perform reads all four.
 */
package jp.almedor.action.impl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jp.almedor.ISessionConst;
import jp.almedor.MethodType;
import jp.almedor.ViewType;
import jp.almedor.action.IFollowingAction;
import jp.almedor.annotation.Perform;
import jp.almedor.entity.IFriendship;
import jp.almedor.entity.IListRefine;
import jp.almedor.entity.IUser;
import jp.almedor.form.IFriendshipForm;
import jp.almedor.service.IDirectoryService;
import jp.almedor.service.ITwitterService;

import org.seasar.framework.container.S2Container;

/**
 * ＜フレンド一覧画面＞
 *
 */
public class FollowingActionImpl implements IFollowingAction {

	// ---------------------------------------------------- Seasar 2

	/**
	 * リクエスト
	 */
	HttpServletRequest request_;
	/**
	 * フレンド情報フォーム
	 */
	IFriendshipForm actionForm_;
	/**
	 * Seasarコンテナ
	 */
	S2Container container_;
	/**
	 * セッション
	 */
	HttpSession session_;

	// ---------------------------------------------------- 初期化

	/**
	 * 初期化
	 */
	@Perform(CSRF = false, login = true)
    public String perform() throws Exception {

		// 表示範囲
		IListRefine listRefine = (IListRefine)session_.getAttribute(ISessionConst.S_LIST_REFINE);
		// A new list-refine component is taken from the container when none is stored or the
		// stored one belongs to another view, so a page number from a different screen is not
		// carried over. The form's page is applied only when the stored state already belongs to
		// this view and the request is a page move.
		if (listRefine == null || !listRefine.getViewType().isFollowing() ) {
    		// 表示範囲の状態を新規作成
    		listRefine = (IListRefine)container_.getComponent( IListRefine.class );
    		// 表示範囲をセッションに保存
    		session_.setAttribute(ISessionConst.S_LIST_REFINE, listRefine );
		} else if ( actionForm_.getMethodType() == MethodType.PAGE ){
			// ページの設定
			listRefine.setPage( actionForm_.getPage() );
		}
    	// 表示形態
		listRefine.setViewType( ViewType.FOLLOWING );

		// 特定ユーザ
		// 外部キーを取得
		String foreignKey = actionForm_.getForeignKey();
		// サービス
		ITwitterService twitterService = getTwitterService();
		// ディレクトリサービス
		IDirectoryService directoryService = twitterService.getDirectoryService();
		// ユーザ
		IUser user = null;
		// 検証フラグ
		boolean loginCheck = false;
		// A null or empty foreign key means the logged-in user's own list. Only this else branch
		// sets loginCheck to true, and that flag is passed on to getFollowing.
		if ( foreignKey != null && foreignKey.length() > 0 ) {
			// ユーザを取得
			user = directoryService.getUser( foreignKey );
		} else {
			// ログインユーザを取得
			user = directoryService.getLoginUser();
			// 外部キーを取得
			foreignKey = user.getForeignKey();
    		// 検証フラグを操作
    		loginCheck = true;
		}
		// ユーザをセット
		request_.setAttribute("user", user );

		// フレンド一覧を取得
		IFriendship[] friendships = twitterService.getFollowing( foreignKey, loginCheck, listRefine.getPage() );

		// フレンドが存在する場合は表示用に変換
		if ( friendships != null && friendships.length > 0 ) {
			// 表示用に変換
			IFriendship[] result = twitterService.prepareForView( friendships );
			// 最大数の場合にフラグを操作
			request_.setAttribute("nextPage", friendships.length > result.length );
			// フレンドを操作
			friendships = result;
		}

		// フレンドをセット
		request_.setAttribute("friendships", friendships );

		// 部分出力かどうかを振り分け
		// 戻り値文字列
		return this.actionForm_.isPartial() ? PARTIAL : FULL;
	}

	// ---------------------------------------------------- セッター

	/**
	 * フレンド情報フォーム
	 *
	 * @param actionForm
	 */
	public void setFriendshipForm( IFriendshipForm actionForm ) {

		// Holds the form that perform reads for method type, page, foreign key and the partial
		// flag.
		this.actionForm_ = actionForm;
	}

	// ---------------------------------------------------- ゲッター

	/**
	 * サービスを返す
	 */
	public ITwitterService getTwitterService(){

		// Returns whatever the request holds under "twitterService", or null if nothing was stored
		// there, in which case perform fails on its first service call.
		return (ITwitterService)request_.getAttribute("twitterService");
	}

	// ---------------------------------------------------- Seasarコンテナ

	public void setContainer( S2Container container ) {
		// Used only to create a fresh list-refine component when the session state is missing or
		// belongs to another view.
		this.container_ = container;
	}

	// ---------------------------------------------------- リクエスト

	public void setRequest( HttpServletRequest request ) {
		// The request is both the source of the service and the target of every attribute the view
		// reads.
		this.request_ = request;
	}

	// ---------------------------------------------------- セッション

	public void setSession( HttpSession session ) {
		// The session carries the list-refine paging state between requests under S_LIST_REFINE.
		this.session_ = session;
	}

}
