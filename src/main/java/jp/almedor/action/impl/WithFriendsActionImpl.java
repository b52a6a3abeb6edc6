/*
 * Shows the timeline of the user named by the form's foreign key, with the statuses of the people
 * that user follows. The session list-refinement object keeps its page only while the user stays
 * on this view. The target's newest status is fetched apart from the list. When it exists it is
 * prepared with the list, and the list is then truncated; otherwise preparation alone decides the
 * list. The view also gets the follow flag, the target user and up to 100 followings.
 */
package jp.almedor.action.impl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jp.almedor.ISessionConst;
import jp.almedor.ViewType;
import jp.almedor.action.IWithFriendsAction;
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
 * 友人を含むタイムラインを表示するアクション。
 * 
 *
 */
public class WithFriendsActionImpl implements IWithFriendsAction {

	IStatusesForm actionForm_;

	HttpServletRequest request_;

	S2Container container_;

	HttpSession session_;

	@Perform(CSRF = false, login = false)
	public String perform() throws Exception {
		IListRefine listRefine = (IListRefine) session_
				.getAttribute(ISessionConst.S_LIST_REFINE);
		// An object from another view is replaced, so paging restarts when switching here.
		if (listRefine != null && listRefine.getViewType().isWithFriends()) {
			// リストの表示コンテキストを変える
			if (actionForm_.getMethodType().isPage()) {
				listRefine.setPage(actionForm_.getPage());
			}

		} else {
			listRefine = (IListRefine) container_
					.getComponent(IListRefine.class);
			session_.setAttribute(ISessionConst.S_LIST_REFINE, listRefine);
		}

		// Marks the object as WITH_FRIENDS, so later requests reuse it.
		listRefine.setViewType(ViewType.WITH_FRIENDS);

		String foreignKey = actionForm_.getForeignKey();

		ITwitterService twitterService = getTwitterService();
		IDirectoryService directoryService = twitterService
				.getDirectoryService();

		IUser user = directoryService.getLoginUser(); // ログインユーザを取得

		// 対象ユーザの最新のStatusを取得する。
		IStatus status = twitterService.getRecent(actionForm_.getForeignKey());
		// This may be null, which selects the else branch below.
		request_.setAttribute("status", status);

		// 友人を含むTweet一覧を取得する。
		IStatus[] statuses = twitterService.getStatuses(foreignKey, true,
				listRefine.getPage(), 0, 2);

		IStatus[] temp = statuses;

		if (status != null) {
			// The newest status is appended only so that prepareForView processes it with the
			// list.
			temp = (IStatus[]) ArrayUtils.add(statuses, status);
			// ツイートの整形とビューのための前処理
			twitterService.prepareForView(temp, false);

			// temp is reset to the fetched list, so nextPage compares that length with the
			// truncated result.
			temp = statuses;
			statuses = twitterService.truncate(temp);
		} else {
			// ツイートリストを表示用に整形
			statuses = twitterService.prepareForView(temp, true);
		}

		// For example, 21 in temp and 20 in statuses gives true. In the else branch temp is the
		// fetched array and statuses is the prepared one.
		request_.setAttribute("nextPage", temp.length > statuses.length
				);
		request_.setAttribute("statuses", statuses);

		// フォローしているかどうかを設定
		boolean following = twitterService.isFollowing(foreignKey);
		request_.setAttribute("following", following);

		// From here "user" holds the target account, not the login user, and that is what the view
		// receives.
		user = directoryService.getUser(foreignKey); // 対象のユーザアカウントを取得

		request_.setAttribute("user", user);

		twitterService.prepareForView(new IUser[] { user });

		// Fetches 101 followings and cuts them to 100; this action sets no viewAllFollowing
		// attribute.
		IFriendship[] friendships = twitterService.getFollowing(foreignKey, 0,
				101);

		// 表示用に切り詰める
		friendships = twitterService.prepareForView(friendships,
				100);

		request_.setAttribute("friendships", friendships);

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
