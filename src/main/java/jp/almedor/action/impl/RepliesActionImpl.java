/*
 * Builds the replies page for the logged-in user. A list-refinement object is kept in the session
 * under S_LIST_REFINE, and it keeps its page number only while consecutive requests stay on the
 * replies view. perform then loads the login user and up to 101 followed users for the side panel.
 * It also loads one page of replies, and each result goes into a request attribute for the view.
 * The Twitter service is read from the request attribute "twitterService", so that attribute must
 * be present before perform runs.
 */
package jp.almedor.action.impl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jp.almedor.ISessionConst;
import jp.almedor.ViewType;
import jp.almedor.action.IRepliesAction;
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
 * 返信ページを表示するアクション。
 *
 */
public class RepliesActionImpl implements IRepliesAction {

	IStatusesForm actionForm_;

	HttpServletRequest request_;

	/**
	 * Supplies a fresh IListRefine when the session holds none for this view.
	 */
	S2Container container_;

	HttpSession session_;

	@Perform(CSRF = false)
	public String perform() throws Exception {

		IListRefine listRefine = (IListRefine) session_
				.getAttribute(ISessionConst.S_LIST_REFINE);
		// The stored object is reused only when its view type is replies; one left by any other
		// list is replaced, so that list's page number is not carried over here.
		if (listRefine != null && listRefine.getViewType().isReplies()) {
			// リストの表示コンテキストを変える
			if (actionForm_.getMethodType().isPage()) {
				// The page changes only on a paging request; other requests on the same view keep
				// the stored page.
				listRefine.setPage(actionForm_.getPage());
			}
		} else {
			listRefine = (IListRefine) container_
					.getComponent(IListRefine.class);
			session_.setAttribute(ISessionConst.S_LIST_REFINE, listRefine);
		}
		// Set even on a reused object so the next request recognizes it as the replies view.
		listRefine.setViewType(ViewType.REPLIES);

		ITwitterService twitterService = getTwitterService();
		IDirectoryService directoryService = twitterService
				.getDirectoryService();

		IUser user = directoryService.getLoginUser(); // ログインユーザを取得
		request_.setAttribute("user", user);

		// ツイートリストのサイドに表示する本人に関する情報を取得
		if (user != null) {
			twitterService.prepareForView(new IUser[] { user });

			request_.setAttribute("user", user);

			// Up to 101 followings are fetched from offset 0 so that a 101st entry can set
			// viewAllFollowing to true; prepareForView then cuts the array to 100 for display.
			String foreignKey = user.getForeignKey(); // ForeignKeyを取得
			IFriendship[] friendships = twitterService.getFollowing(foreignKey,
					0, 101);

			// 取得したユーザのリストの数が許容上限を超えたらViewAllへのリンクを表示
			request_.setAttribute("viewAllFollowing",
					friendships.length > 100);

			// 表示用に切り詰める
			friendships = twitterService.prepareForView(friendships,
					100);

			request_.setAttribute("friendships", friendships);

		}

		IStatus[] temp = twitterService.getReplies(user.getForeignKey(),
				listRefine.getPage());

		IStatus[] replies = twitterService.prepareForView(temp, true);

		boolean nextPage = false;
		if (replies != null && replies.length > 0) {
			// prepareForView may return fewer statuses than were fetched. For example, 21 fetched
			// and 20 shown gives true, while an empty or null result leaves nextPage false.
			nextPage = temp.length > replies.length;
		}

		request_.setAttribute("statuses", replies);
		request_.setAttribute("nextPage", nextPage);

		// The form decides whether only the list fragment or the whole page is rendered.
		return actionForm_.isPartial() ? PARTIAL : FULL;

	}

	public void setStatusesForm(IStatusesForm actionForm) {
		this.actionForm_ = actionForm;
	}

	/**
	 * Returns null when the request has no "twitterService" attribute.
	 */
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
