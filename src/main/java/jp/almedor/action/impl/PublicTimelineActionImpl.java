/*
 * Builds the public timeline as an HTML page or as a feed. The logged-in user, possibly null, is
 * always set as "user". For HTML, paging state from the session is reused or reset. A visitor with
 * no login gets randomly chosen users as "introductions", while a logged-in user gets their own
 * profile and up to 101 friendships. Then one page of public statuses is converted, and its kept
 * entries and a nextPage flag are set. Any other format fetches page 0, writes the feed through
 * outputFeed and returns null.
 */
package jp.almedor.action.impl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jp.almedor.FormatType;
import jp.almedor.ISessionConst;
import jp.almedor.ViewType;
import jp.almedor.action.IPublicTimelineAction;
import jp.almedor.annotation.Perform;
import jp.almedor.entity.IFriendship;
import jp.almedor.entity.IListRefine;
import jp.almedor.entity.IStatus;
import jp.almedor.entity.IUser;
import jp.almedor.form.IStatusesForm;
import jp.almedor.service.IDirectoryService;
import jp.almedor.service.ITwitterService;

import org.seasar.framework.container.S2Container;

/**
 * ＜パブリックタイムライン画面＞
 *
 */
public class PublicTimelineActionImpl implements IPublicTimelineAction {

	// ------------------------------------------ Seasarコンテナ

	/**
	 * ステータスフォーム
	 */
	IStatusesForm actionForm_;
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
	@Perform(CSRF = false, login = false)
    public String perform() throws Exception {

		// 形式
		FormatType formatType = actionForm_.getFormatType();
		// サービス
		ITwitterService twitterService = getTwitterService();
		// ディレクトリサービス
		IDirectoryService directoryService = twitterService.getDirectoryService();
		// ログインユーザを取得
		IUser user = directoryService.getLoginUser();
		// ログインユーザをセット
		request_.setAttribute("user", user );
		
		// The HTML branch returns PARTIAL or FULL; every other format takes the feed branch.
		if ( formatType.isHtml() ) {

			// 表示範囲
			IListRefine listRefine = (IListRefine)session_.getAttribute(ISessionConst.S_LIST_REFINE);
			// A stored state is reused only if its view is the public timeline, and only then does
			// a page request change its page.
			if (listRefine == null || !listRefine.getViewType().isPublicTimeline() ) {
	    		// 表示範囲の状態を新規作成
	    		listRefine = (IListRefine)container_.getComponent( IListRefine.class );
	    		// 表示範囲をセッションに保存
	    		session_.setAttribute(ISessionConst.S_LIST_REFINE, listRefine );
			} else if ( actionForm_.getMethodType().isPage() ){
				// ページの設定
				listRefine.setPage( actionForm_.getPage() );
			}
	    	// 表示形態
			listRefine.setViewType( ViewType.PUBLIC_TIMELINE );

			// A null login user selects the introductions path; only the else path sets
			// "friendships" and "viewAllFollowing".
			if ( user == null ) {

				// ユーザをランダム取得
				IUser[] introductions = directoryService.getRandUsers();
				// 呟き等の取得
				twitterService.prepareForView( introductions );
				// ユーザをセット
				request_.setAttribute( "introductions", introductions );

			} else {

				// ユーザを表示用に変換
				twitterService.prepareForView( new IUser[]{user} );
				// ログインユーザをセット
				request_.setAttribute("user", user );
				// 外部キーを取得
				String foreignKey = user.getForeignKey();
				// フレンドリストを取得
				// ※一覧表示のため101件取得
				IFriendship[] friendships = twitterService.getFollowing( foreignKey, 0, 101 );
				// フレンドリストが100件を超える場合にフラグを操作
				request_.setAttribute("viewAllFollowing", friendships.length > 100 );
				// フレンドリストを表示用に変換
				friendships = twitterService.prepareForView( friendships, 100 );
				// フレンドリストをセット
				request_.setAttribute("friendships", friendships );

			}

			// ステータスリストを取得
			IStatus[] temp = twitterService.getStatuses( listRefine.getPage() );
			// ステータスリストを表示用に変換
			IStatus[] statuses = twitterService.prepareForView( temp, true );
			// 最大数の場合にフラグを操作
			boolean nextPage = false;
			// nextPage stays false when conversion returns null or no entries. Otherwise it is
			// true when prepareForView dropped entries, e.g. 21 fetched and 20 kept.
			if ( statuses != null && statuses.length > 0 ) {
				nextPage = temp.length > statuses.length;
			}
			// ステータスリストをセット
			request_.setAttribute( "nextPage", nextPage );
			// The converted array is set, not the fetched one, so the view never sees entries that
			// prepareForView dropped.
			request_.setAttribute( "statuses", statuses );

			// 部分出力かどうかを振り分け
			// 戻り値文字列
			return this.actionForm_.isPartial() ? PARTIAL : FULL;

		} else {

			// ステータス
			IStatus[] statuses = twitterService.getStatuses( 0 );

			// 表示用に変換
			twitterService.prepareForView( statuses, false );

			// ソース出力
			twitterService.outputFeed( formatType, ViewType.PUBLIC_TIMELINE, user, statuses );

		}

		// Reached only from the feed branch, whose output outputFeed has already written.
		return null;
	}

	// ---------------------------------------------------- セッター

	/**
	 * ステータスフォーム
	 *
	 * @param actionForm
	 */
	public void setStatusesForm( IStatusesForm actionForm ) {

		// Holds the form that supplies format type, method type, page and the partial flag.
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
		// Used only in the HTML branch, to create fresh list-refine state.
		this.container_ = container;
	}

	// ---------------------------------------------------- リクエスト

	/**
	 * リクエストのセッター
	 *
	 * @param request
	 */
	public void setRequest( HttpServletRequest request ) {
		// The request supplies the service and receives every attribute for the view.
		this.request_ = request;
	}

	// ---------------------------------------------------- セッション

	/**
	 * セッションのセッター
	 *
	 * @param session
	 */
	public void setSession( HttpSession session ) {
		// The session holds the paging state; the feed branch does not touch it.
		this.session_ = session;
	}
}
