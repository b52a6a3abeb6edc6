/*
 * Builds the received direct-message list for the logged-in user. It restores or resets the paging
 * state kept in the session under S_LIST_REFINE, then loads the login user and up to 100 followed
 * users. It fetches one page of messages and stores everything as request attributes for the
 * template.
 */
package jp.almedor.action.impl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jp.almedor.ISessionConst;
import jp.almedor.MethodType;
import jp.almedor.ViewType;
import jp.almedor.action.IDirectMessagesAction;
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
 * 受信したダイレクトメッセージのリストを表示するアクション。
 */
public class DirectMessagesActionImpl implements IDirectMessagesAction {

    /**
     * Supplies the page, method type and partial flag that perform reads.
     */
    IDirectMessagesForm actionForm_;
    
    HttpServletRequest request_;
    
    HttpSession session_;

    /**
     * Used only to obtain a new IListRefine when the stored one is absent or belongs to another
     * view.
     */
    S2Container container_;
    
    /*
     * (非 Javadoc)
     * 
     * @see jp.almedor.action.IDirectMessagesAction#perform()
     */
    @Perform(CSRF = false)
    public String perform() throws Exception {
        // リストの表示状態の保持に関する設定
        IListRefine listRefine = (IListRefine) session_
                .getAttribute(ISessionConst.S_LIST_REFINE);
        // State from another list is discarded rather than reused, so its page number never
        // carries into the inbox.
        if (listRefine == null || !listRefine.getViewType().isInbox()) {
            listRefine = (IListRefine) container_
                    .getComponent(IListRefine.class);
            session_.setAttribute(ISessionConst.S_LIST_REFINE,
                    listRefine);
        } else {
            MethodType methodType = actionForm_.getMethodType();
            if (methodType.isPage()) {
                // Applies the form's page only for an explicit paging request.
                listRefine.setPage(actionForm_.getPage());
            }
        }
        // Stored after both branches, so the next inbox request reuses this state.
        listRefine.setViewType(ViewType.INBOX);

        ITwitterService twitterService = getTwitterService();
        IDirectoryService directoryService = twitterService
                .getDirectoryService();

        IUser user = directoryService.getLoginUser();
        
        // ログインユーザのフォロー一覧の取得
        twitterService.prepareForView(new IUser[] { user });
        request_.setAttribute("user", user);

        String foreignKey = user.getForeignKey();
        
        IFriendship[] friendships = twitterService.getFollowing(foreignKey, 0,
                101);
        // Fetching 101 detects overflow: 101 results set viewAllFollowing true, while 100 or fewer
        // set it false.
        request_.setAttribute("viewAllFollowing", 
                friendships.length > 100);
        friendships = twitterService.prepareForView(friendships,
                100);
        request_.setAttribute("friendships",
                friendships);
        
        // The sent flag is read from the view type just stored, and the page from the remembered
        // or newly applied state.
        IDirectMessage[] temp = twitterService.getDirectMessages(listRefine
                .getViewType().isSent(), listRefine.getPage());
        // ダイレクトメッセージをウェブに表示するように加工
        
        IDirectMessage[] directMessages = twitterService.prepareForView(temp, true);

        // 更に続きがあるか判定
        boolean nextPage = false;
        if (directMessages != null && directMessages.length > 0) {
            // True only if prepareForView returned fewer entries, e.g. 21 fetched and 20 shown;
            // null or empty output gives false.
            nextPage = temp.length > directMessages.length;
        }
        request_.setAttribute("nextPage", nextPage);
        request_.setAttribute("directMessages",
                directMessages);
        // PARTIAL for partial-refresh requests, FULL for the whole page.
        return actionForm_.isPartial() ? PARTIAL
                : FULL;
    }

    /*
     * (非 Javadoc)
     *
     * @see jp.almedor.action.IDirectMessagesAction#setDirectMessagesForm(jp.almedor.form.IDirectMessagesForm)
     */
    public void setDirectMessagesForm(IDirectMessagesForm actionForm) {
        actionForm_ = actionForm;
    }

    /*
     * (非 Javadoc)
     *
     * @see jp.almedor.action.IDirectMessagesAction#getTwitterService()
     */
    public ITwitterService getTwitterService() {
        return (ITwitterService) request_
                .getAttribute("twitterService");
    }

    /*
     * (非 Javadoc)
     *
     * @see jp.almedor.action.IDirectMessagesAction#setContainer(org.seasar.framework.container.S2Container)
     */
    public void setContainer(S2Container container) {
        container_ = container;
    }

    /*
     * (非 Javadoc)
     *
     * @see jp.almedor.action.IDirectMessagesAction#setRequest(javax.servlet.http.HttpServletRequest)
     */
    public void setRequest(HttpServletRequest request) {
        request_ = request;
    }

    /*
     * (非 Javadoc)
     *
     * @see jp.almedor.action.IDirectMessagesAction#setSession(javax.servlet.http.HttpSession)
     */
    public void setSession(HttpSession session) {
        session_ = session;
    }
}
