/*
 * Shows one user's timeline together with that user's friends, either as an HTML page or as a
 * feed. The user is resolved from a positive numeric id first, otherwise from a foreign key. For
 * HTML, session paging state is reused or reset, and the user's recent status is fetched
 * separately. That status is converted together with the page and then taken out of it, and the
 * page is truncated with a nextPage flag. Up to 101 friendships are fetched so the view can tell
 * whether more than 100 exist. Any other format fetches page 0, writes the feed through outputFeed
 * and returns null.
 */
package jp.almedor.action.impl;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jp.almedor.FormatType;
import jp.almedor.ISessionConst;
import jp.almedor.ViewType;
import jp.almedor.action.IFriendsTimelineAction;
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

/**
 * ＜フレンドタイムライン画面＞
 *
 */
public class FriendsTimelineActionImpl implements IFriendsTimelineAction {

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
	 * レスポンス
	 */
	HttpServletResponse response_;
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
	 * フレンドタイムラインをブラウザに出力
	 */
	@Perform(CSRF = false, login = false)
	public String perform() throws Exception {

		// 形式
		FormatType formatType = actionForm_.getFormatType();
		// サービス
		ITwitterService twitterService = getTwitterService();
		// ディレクトリサービス
		IDirectoryService directoryService = twitterService.getDirectoryService();
		// ユーザ
		IUser user = null;
		// ユーザID
		long userId = actionForm_.getUserId();
		// 外部キー
		String foreignKey = actionForm_.getForeignKey();
		// A positive user id takes priority over the form's foreign key. The key is then replaced
		// by the looked-up user's key, so every later service call targets the same user.
		if( userId > 0 ) {
			// ユーザを取得
			user = directoryService.getUser( userId );
			// 外部キーを取得
			foreignKey = user.getForeignKey();
		} else {
			// With no positive id and no foreign key, both user and foreignKey stay null and are
			// passed on as they are.
			if( foreignKey != null ) {
				// 外部キーを指定時
				user = directoryService.getUser( foreignKey );
			}
		}
		// ユーザを表示用に変換
		twitterService.prepareForView( new IUser[]{user} );
		// ユーザをセット
		request_.setAttribute("user", user );

		// 最新ステータス
		IStatus status = null;
		// 表示ページ
		int page = 0;

		// The HTML branch returns PARTIAL or FULL. Every other format type takes the feed branch
		// and ends at the final return null.
		if ( formatType.isHtml() ) {

			// 表示範囲
			IListRefine listRefine = (IListRefine)session_.getAttribute(ISessionConst.S_LIST_REFINE);
			// Same rule as the other list screens: a stored state is reused only if it belongs to
			// this view, and only then does a page request change its page.
			if ( listRefine == null || !listRefine.getViewType().isFriendsTimeline() ) {
	    		// 表示範囲の状態を新規作成
	    		listRefine = (IListRefine)container_.getComponent( IListRefine.class );
	    		// 表示範囲をセッションに保存
	    		session_.setAttribute(ISessionConst.S_LIST_REFINE, listRefine );
			} else if ( actionForm_.getMethodType().isPage() ) {
				// ページの設定
				listRefine.setPage( actionForm_.getPage() );
			}
	    	// 表示形態
			listRefine.setViewType( ViewType.FRIENDS_TIMELINE );

			// 呟き更新
			status = twitterService.getRecent( foreignKey );
			// The recent status is set even when it is null; the view receives whatever getRecent
			// returned.
			request_.setAttribute( "status", status );

			// ページ
			page = listRefine.getPage();

			//フォローするボタン
			boolean following = twitterService.isFollowing( foreignKey );
			// The "following" flag is computed for the target user's key and drives the follow
			// button.
			request_.setAttribute("following", following );

			// ステータスリストを取得
			IStatus[] temp = twitterService.getStatuses( foreignKey, true, page, 0, 2 );
			// statuses keeps the page exactly as fetched, so the recent status appended just below
			// for conversion can be left out again afterwards.
			IStatus[] statuses = temp;
			// Appending the recent status lets one prepareForView call process it along with the
			// page; it is skipped when there is no recent status.
			if( status != null ) {
				// 最新ステータスを末尾に追加して一緒に変換
				temp = (IStatus[])ArrayUtils.add( statuses, status );
			}
			// 表示用に変換
			twitterService.prepareForView( temp, false );

			// 最新ステータスを除外
			temp = statuses;
			// The recent status is removed from the page by comparing ids. Example: with page ids
			// 40, 30, 20 and a recent id of 50, the first entry's id is lower, so the first entry
			// is dropped.
			if( status != null && temp.length > 0 ) {
				// Only the first entry is inspected here; a lower id than the recent status drops
				// index 0.
				if ( temp[0].getStatusId() < status.getStatusId() ) {
					// subarray from 1 to the length keeps every entry but the first, e.g. 21
					// entries become 20.
					temp = (IStatus[])ArrayUtils.subarray( temp, 1, temp.length );
				} else if ( temp[ temp.length - 1 ].getStatusId() > status.getStatusId() ) {
					// With page ids 90, 80, 70 against a recent id of 50, the last id is higher,
					// so the last entry is dropped instead.
					temp = (IStatus[])ArrayUtils.subarray( temp, 0, temp.length - 1 );
				} else {
					// 配列から除外
					List<IStatus> statusList = new ArrayList<IStatus>();
					// Otherwise every entry whose id differs from the recent status is kept. If no
					// id matches, the page keeps its full length.
					for( IStatus tmp : temp ) {
						// Ids are compared as primitive longs, so equal ids match regardless of
						// object identity.
						if( tmp.getStatusId() != status.getStatusId() ) {
							// Entries are added in their original order, so the filtered page
							// keeps the order of the fetched page.
							statusList.add( tmp );
						}
					}
					// リストから配列を生成
					temp = statusList.toArray( new IStatus[ statusList.size() ] );
				}
			}
			// ステータスリストを表示用に変換
			statuses = twitterService.truncate( temp );
			// 最大数の場合にフラグを操作
			request_.setAttribute( "nextPage", temp.length > statuses.length );
			// ステータスリストをセット
			request_.setAttribute( "statuses", statuses );

			// フレンドリストを取得
			// ※一覧表示のため101件取得
			IFriendship[] friendships = twitterService.getFollowing( foreignKey, 0, 101 );
			// フレンドリストが100件を超える場合にフラグを操作
			request_.setAttribute("viewAllFollowing", friendships.length > 100 );
			// フレンドリストを表示用に変換
			friendships = twitterService.prepareForView( friendships, 100 );
			// フレンドリストをセット
			request_.setAttribute("friendships", friendships );

			// 部分出力かどうかを振り分け
			// 戻り値文字列
			return this.actionForm_.isPartial() ? PARTIAL : FULL;

		} else {

			// ステータスリストを取得
			IStatus[] statuses = twitterService.getStatuses( foreignKey, true, 0, 0, 0 );

			// 表示用に変換
			twitterService.prepareForView( statuses, false );

			// ソース出力
			twitterService.outputFeed( formatType, ViewType.FRIENDS_TIMELINE, user, statuses );
		}

		// Reached only from the feed branch. null is returned because outputFeed has already
		// produced the output.
		return null;
	}

	// ---------------------------------------------------- セッター

	/**
	 * ステータスフォーム
	 *
	 * @param actionForm
	 */
	public void setStatusesForm( IStatusesForm actionForm ) {

		// Holds the form that supplies the format type, user id, foreign key, page, method type
		// and partial flag.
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

	public void setContainer( S2Container container ) {
		// Used only in the HTML branch, to create fresh list-refine state.
		this.container_ = container;
	}

	// ---------------------------------------------------- リクエスト

	public void setRequest( HttpServletRequest request ) {
		// The request supplies the service and receives every attribute for the view.
		this.request_ = request;
	}

	// ---------------------------------------------------- レスポンス

	public void setResponse( HttpServletResponse response ) {
		this.response_ = response;
	}

	// ---------------------------------------------------- セッション

	public void setSession( HttpSession session ) {
		// The session holds the paging state under S_LIST_REFINE; only the HTML branch reads or
		// writes it.
		this.session_ = session;
	}

}
