/*
 * Builds the screen of a user's earlier statuses, along with that user's profile, follow flag and
 * friends. Paging state comes from the session under S_LIST_REFINE and is reset when another view
 * stored it. One status is shown separately as "status". On later pages it comes from getRecent;
 * on the first page it is the first entry of the fetched list, which is then cut from that list.
 * Both arrays are converted together, the remaining list is truncated with a nextPage flag, and up
 * to 101 friendships are fetched so the view can tell whether more than 100 exist.
 */
package jp.almedor.action.impl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jp.almedor.ISessionConst;
import jp.almedor.ViewType;
import jp.almedor.action.IPreviousAction;
import jp.almedor.annotation.Perform;
import jp.almedor.entity.IFriendship;
import jp.almedor.entity.IListRefine;
import jp.almedor.entity.IStatus;
import jp.almedor.entity.IUser;
import jp.almedor.form.IStatusesForm;
import jp.almedor.service.IDirectoryService;
import jp.almedor.service.ITwitterService;

import org.apache.commons.lang.ArrayUtils;
import org.seasar.framework.container.S2Container;

public class PreviousActionImpl implements IPreviousAction {

	// ------------------------------------------ Seasarコンテナ

	/**
	 * リクエスト
	 */
	HttpServletRequest request_;
	/**
	 * ステータスフォーム
	 */
	IStatusesForm actionForm_;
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
	@Perform(CSRF = false, login = false)
    public String perform() throws Exception {

		// 表示範囲
		IListRefine listRefine = (IListRefine)session_.getAttribute(ISessionConst.S_LIST_REFINE);
		// A stored state is reused only if its view is the previous-statuses view, and only then
		// does a page request change its page.
		if (listRefine == null || !listRefine.getViewType().isPrevious() ) {
    		// 表示範囲の状態を新規作成
    		listRefine = (IListRefine)container_.getComponent( IListRefine.class );
    		// 表示範囲をセッションに保存
    		session_.setAttribute(ISessionConst.S_LIST_REFINE, listRefine );
		} else if ( actionForm_.getMethodType().isPage() ){
			// ページの設定
			listRefine.setPage( actionForm_.getPage() );
		}
    	// 表示形態
		listRefine.setViewType( ViewType.PREVIOUS );

		// 外部キーを取得
		String foreignKey = this.actionForm_.getForeignKey();
		// サービス
		ITwitterService twitterService = getTwitterService();

		// The fourth argument is 1 on any page after the first and 0 on page 0. The last argument
		// is always 2.
		IStatus[] statuses = twitterService.getStatuses( foreignKey, false, listRefine.getPage(), listRefine.getPage() > 0 ? 1 : 0, 2 );

		// temp starts as the same array as statuses. The two diverge below so that conversion
		// covers the separate status while the listed statuses do not include it.
		IStatus[] temp = statuses;

		// 一ページ以降の場合には最新ステータスを設定
		if ( listRefine.getPage() > 0 ) {
			// 最新ステータスを取得
			IStatus status = twitterService.getRecent( actionForm_.getForeignKey() );
			// 最新ステータスをリストのアペンド
			temp = (IStatus[])ArrayUtils.add( statuses, status );
			// On later pages the recent status is appended to temp only, so statuses still holds
			// just the fetched page.
			this.request_.setAttribute( "status", status );
		}  else if ( statuses.length > 0 ) {
			// 先頭１件をステータスにセット
			IStatus status = statuses[ 0 ];
			// On page 0 the first entry becomes "status" and is cut from the list, e.g. 5 fetched
			// entries leave 4. temp still holds all 5 for conversion.
			statuses = (IStatus[])ArrayUtils.subarray( statuses, 1, statuses.length );
			// When page 0 returns no statuses, neither branch runs and "status" is not set at all.
			this.request_.setAttribute( "status", status );
		}

		// ステータスリストを表示用に変換
		twitterService.prepareForView( temp, false );
		// From here temp is the list without the separate status, so truncation and nextPage
		// compare against it: if truncate keeps 20 of 21 entries, nextPage is true.
		temp = statuses;
		// 表示部分を抜き出す
		statuses = twitterService.truncate( temp );
		// 最大数の場合にフラグを操作
		request_.setAttribute( "nextPage", temp.length > statuses.length );
		// ステータスリストをセット
		this.request_.setAttribute( "statuses", statuses );

		//フォローするボタン
		boolean following = twitterService.isFollowing( foreignKey );
		// The "following" flag is computed for the form's foreign key and drives the follow
		// button.
		this.request_.setAttribute("following", following );

		// ユーザを取得
		IDirectoryService directoryService = twitterService.getDirectoryService();
		// The user is looked up by the same foreign key that selected the statuses.
		IUser user = directoryService.getUser( foreignKey );
		// ユーザを表示用に変換
		twitterService.prepareForView( new IUser[]{user} );
		// ユーザをセット
		this.request_.setAttribute("user", user );

		// フレンドリストを取得
		// ※101件取得して100件を超えてフォローしているかのフラグを操作
		IFriendship[] friendships = twitterService.getFollowing( foreignKey, 0, 100 + 1 );
		// フラグを操作
		this.request_.setAttribute("viewAllFollowing", friendships.length > 100 );
		// フレンドリストを表示用に変換
		friendships = twitterService.prepareForView( friendships, 100 );
		// フレンドリストをセット
		this.request_.setAttribute("friendships", friendships );

		// 部分出力かどうかを振り分け
		// 戻り値文字列
		return this.actionForm_.isPartial() ? PARTIAL : FULL;
	}

	// ---------------------------------------------------- セッター

	/**
	 * ステータスフォーム
	 *
	 * @param actionForm
	 */
	public void setStatusesForm( IStatusesForm actionForm ) {

		// Holds the form that supplies method type, page, foreign key and the partial flag.
		this.actionForm_ = actionForm;
	}


	// ---------------------------------------------------- ゲッター

	/**
	 * サービスを返す。
	 *
	 * @return サービス
	 */
	public ITwitterService getTwitterService(){

		// Returns the service stored under "twitterService", or null if the request holds none.
		return (ITwitterService)this.request_.getAttribute("twitterService");
	}


	// ---------------------------------------------------- Seasarコンテナ
	/**
	 * Seasarコンテナのセッター
	 *
	 * @param container
	 */
	public void setContainer( S2Container container ) {
		// Used only to create fresh list-refine state.
		this.container_ = container;
	}

	// ---------------------------------------------------- リクエスト

	public void setRequest( HttpServletRequest request ) {
		// The request supplies the service and receives every attribute for the view.
		this.request_ = request;
	}

	// ---------------------------------------------------- セッション

	/**
	 * セッションのセッター
	 * @param session
	 */
	public void setSession( HttpSession session ) {
		// The session holds the paging state between requests.
		this.session_ = session;
	}
}
