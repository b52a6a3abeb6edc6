/*
 * Shows one user's timeline as an HTML page or as a feed, depending on the form's format type. The
 * user is found by numeric id when one is given, and otherwise by foreign key. The HTML path pages
 * through the session list-refinement object. It sets the newest status apart, fills the following
 * panel and checks whether the viewer follows the user. The feed path fetches with zero paging
 * arguments, hands the truncated list to outputFeed and returns null. Both paths prepare and
 * truncate the statuses the same way and set nextPage.
 */
package jp.almedor.action.impl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jp.almedor.FormatType;
import jp.almedor.ISessionConst;
import jp.almedor.ViewType;
import jp.almedor.action.IUserTimelineAction;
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
 * アカウントプロフィールページを表示するアクション。
 * 
 */
public class UserTimelineActionImpl implements IUserTimelineAction {

	IStatusesForm actionForm_;

	HttpServletRequest request_;

	S2Container container_;

	HttpSession session_;

	@Perform(CSRF = false, login = false)
	public String perform() throws Exception {

		FormatType formatType = actionForm_.getFormatType();

		ITwitterService twitterService = getTwitterService();
		IDirectoryService directoryService = twitterService
				.getDirectoryService();

		IUser user = null;

		// A positive id selects the lookup by id; zero or a negative id falls back to the form's
		// foreign key.
		long userId = actionForm_.getUserId();
		String foreignKey;
		if (userId > 0) {
			user = directoryService.getUser(userId);
			foreignKey = user.getForeignKey();
		} else {
			foreignKey = actionForm_.getForeignKey();
			user = directoryService.getUser(foreignKey);
		}

		twitterService.prepareForView(new IUser[] { user });
		request_.setAttribute("user", user);

		IStatus[] statuses;
		IStatus[] temp;
		if (formatType.isHtml()) {

			// ListRefineの更新
			IListRefine listRefine = (IListRefine) session_
					.getAttribute(ISessionConst.S_LIST_REFINE);
			if (listRefine != null && listRefine.getViewType().isUserTimeline()) {
				// リストの表示コンテキストを変える
				if (actionForm_.getMethodType().isPage()) {
					listRefine.setPage(actionForm_.getPage());
				}
			} else {
				listRefine = (IListRefine) container_
						.getComponent(IListRefine.class);
				session_.setAttribute(ISessionConst.S_LIST_REFINE, listRefine);
			}
			listRefine.setViewType(ViewType.USER_TIMELINE);

			int page = listRefine.getPage();

			int corrected = 0;

			// corrected is 0 on page 0 and 1 on any later page. For example, page 3 passes 1 as
			// the fourth argument to getStatuses.
			if (page > 0) {
				corrected = 1;
			}

			statuses = twitterService.getStatuses(foreignKey, false, page,
					corrected, 2);

			temp = statuses;

			IStatus status = null;
			// On later pages the newest status is fetched on its own and added to temp, so it is
			// prepared with the list. On page 0 the first fetched status is the newest; it is
			// split off, so 21 fetched leaves 20 in statuses.
			if (listRefine.getPage() > 0) {
				// 2ページ以降なら最新のステータスを取得して加える。
				status = twitterService.getRecent(foreignKey);
				temp = (IStatus[]) ArrayUtils.add(statuses, status);
			} else {
				// 0ページなら先頭の最新のステータスを一覧から分ける
				if (statuses.length > 0) {
					// statusesの0が最新のSTATUS
					status = statuses[0];

					statuses = (IStatus[]) ArrayUtils.subarray(statuses, 1,
							statuses.length);
				}
			}

			// This stays null on page 0 when nothing was fetched.
			request_.setAttribute("status", status);

			twitterService.prepareForView(new IUser[] { user });
			request_.setAttribute("user", user);

			// ツイートリストのサイドに表示する本人に関する情報を取得
			IFriendship[] friendships = twitterService.getFollowing(foreignKey,
					0, 101);

			// 取得したユーザのリストの数が許容上限を超えたらViewAllへのリンクを表示
			request_.setAttribute("viewAllFollowing",
					friendships.length > 100);

			// 表示用に切り詰める
			friendships = twitterService.prepareForView(friendships,
					100);

			// Up to 101 followings are fetched so that a 101st sets viewAllFollowing, and the
			// array is cut to 100.
			request_.setAttribute("friendships", friendships);

			// フォローしているかどうかを設定
			boolean following = twitterService.isFollowing(foreignKey);
			// Tells the view whether the viewer follows this user.
			request_.setAttribute("following", following);

		} else {
			// Feed formats skip the session list object, the newest-status split and the side
			// panel.
			statuses = twitterService
					.getStatuses(foreignKey, false, 0, 0, 0);
			temp = statuses;
		}

		// ツイートリストを表示用に整形
		twitterService.prepareForView(temp, false);

		// temp is reset to statuses before truncation. nextPage therefore compares the list
		// without any appended newest status, and it is true only when truncate shortened it.
		temp = statuses;
		statuses = twitterService.truncate(temp);

		request_.setAttribute("nextPage", temp.length > statuses.length
				);
		request_.setAttribute("statuses", statuses);

		if (!formatType.isHtml()) {
			// A feed is written directly, so no view name is returned.
			twitterService.outputFeed(formatType, ViewType.USER_TIMELINE, user, statuses);
			return null;
		}

		return actionForm_.isPartial() ? PARTIAL : FULL;

	}

	public void setStatusesForm(IStatusesForm actionForm) {
		this.actionForm_ = actionForm;
	}

	public ITwitterService getTwitterService() {
		return (ITwitterService) request_
				.getAttribute("twitterService");
	}

	public void setContainer(S2Container container) {
		this.container_ = container;
	}

	public void setRequest(HttpServletRequest request) {
		this.request_ = request;
	}

	public void setSession(HttpSession session) {
		this.session_ = session;
	}

}
