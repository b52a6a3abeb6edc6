/*
 * Shows the direct messages the logged-in user has sent, one page at a time. It uses the same
 * session slot as the other list views, S_LIST_REFINE, and keeps the page number only while the
 * user stays on the sent view. It also fills the side panel with up to 100 followed users, plus a
 * flag telling whether more exist. Results go into request attributes, and the form picks a
 * partial or full view.
 */
package jp.almedor.action.impl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jp.almedor.ISessionConst;
import jp.almedor.ViewType;
import jp.almedor.action.ISentAction;
import jp.almedor.annotation.Perform;
import jp.almedor.entity.IDirectMessage;
import jp.almedor.entity.IFriendship;
import jp.almedor.entity.IListRefine;
import jp.almedor.entity.IUser;
import jp.almedor.form.IDirectMessagesForm;
import jp.almedor.service.IDirectoryService;
import jp.almedor.service.ITwitterService;

import org.seasar.framework.container.S2Container;

/**
 * 送ったDMのリストを表示するアクション。
 * 
 *
 */
public class SentActionImpl implements ISentAction {

	IDirectMessagesForm actionForm_;

	HttpServletRequest request_;

	HttpSession session_;

	S2Container container_;

	@Perform(CSRF = false)
	public String perform() throws Exception {
		// ListRefineの更新
		IListRefine listRefine = (IListRefine) session_
				.getAttribute(ISessionConst.S_LIST_REFINE);
		// Any object left by another list view is discarded, which resets paging when the user
		// switches to this view.
		if (listRefine == null || !listRefine.getViewType().isSent()) {
			// ListRefineが無いか別の表示のものなので作り直す。
			listRefine = (IListRefine) container_
					.getComponent(IListRefine.class);
			session_.setAttribute(ISessionConst.S_LIST_REFINE, listRefine);

		} else {
			// Only a paging request moves to the form's page; other requests keep the stored one.
			if (actionForm_.getMethodType().isPage()) {
				listRefine.setPage(actionForm_.getPage());
			}
		}
		// Marks the object as SENT, so later requests reuse it.
		listRefine.setViewType(ViewType.SENT);

		ITwitterService twitterService = getTwitterService();
		IDirectoryService directoryService = twitterService
				.getDirectoryService();

		IUser user = directoryService.getLoginUser(); // ログインユーザを取得

		twitterService.prepareForView(new IUser[] { user });
		request_.setAttribute("user", user);
		// The login user is prepared and exposed before its foreign key is used for the following
		// lookup; 101 entries are fetched so that a 101st sets viewAllFollowing.
		String foreignKey = user.getForeignKey(); // ForeignKeyを取得

		// ツイートリストのサイドに表示する本人に関する情報を取得
		IFriendship[] friendships = twitterService.getFollowing(foreignKey, 0,
				101);

		// 取得したユーザのリストの数が許容上限を超えたらViewAllへのリンクを表示
		request_.setAttribute("viewAllFollowing",
				friendships.length > 100);

		// 表示用に切り詰める
		friendships = twitterService.prepareForView(friendships,
				100);
		
		// フレンドシップの配列をリクエストにセット
		request_.setAttribute("friendships", friendships);

		// 送ったDMのリストを取得する。
		IDirectMessage[] temp = twitterService.getDirectMessages(listRefine.getViewType().isSent(), listRefine
				.getPage());

		// The first argument passed to getDirectMessages is always true here, because the view
		// type was just set to SENT. prepareForView with true may return a shorter array than it
		// was given.
		IDirectMessage[] directMessages = twitterService.prepareForView(temp, true);

		boolean nextPage = false;
		if (directMessages != null && directMessages.length > 0) {
			// For example, if 21 messages were fetched and 20 survive preparation, there is a next
			// page. An empty or null result leaves nextPage false.
			nextPage = temp.length > directMessages.length;
		}
		request_.setAttribute("nextPage", nextPage);
		request_.setAttribute("directMessages", directMessages);

		// The form decides whether only the list fragment or the whole page is rendered.
		return actionForm_.isPartial() ? PARTIAL : FULL;

	}

	public void setDirectMessagesForm(IDirectMessagesForm actionForm) {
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
