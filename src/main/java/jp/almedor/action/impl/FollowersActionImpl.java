/*
 * Lists the followers of the user named by the form's foreign key, or of the login user when no
 * key is given, one page at a time. Paging state kept in the session under S_LIST_REFINE is reused
 * only if this view set it last. The page comes from the form only on an explicit paging request.
 * The followers, the shown user and a next-page flag go into request attributes, and the form's
 * partial flag chooses between the PARTIAL and FULL forwards.
 */
package jp.almedor.action.impl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jp.almedor.ISessionConst;
import jp.almedor.MethodType;
import jp.almedor.ViewType;
import jp.almedor.action.IFollowersAction;
import jp.almedor.annotation.Perform;
import jp.almedor.entity.IFriendship;
import jp.almedor.entity.IListRefine;
import jp.almedor.entity.IUser;
import jp.almedor.form.IFriendshipForm;
import jp.almedor.service.IDirectoryService;
import jp.almedor.service.ITwitterService;

import org.seasar.framework.container.S2Container;

/**
 * フォロワー一覧を表示するアクション。
 */
public class FollowersActionImpl implements IFollowersAction {

    /**
     * Supplies the foreign key, page, method type and partial flag.
     */
    IFriendshipForm actionForm_;
    
    HttpServletRequest request_;
    S2Container container_;
    
    HttpSession session_;
    
    /*
     * (非 Javadoc)
     * 
     * @see jp.almedor.action.IFollowersAction#perform()
     */
    @Perform(login = true, CSRF = false)
    public String perform() throws Exception {
        // リストの表示状態の保持に関する設定
        IListRefine listRefine = (IListRefine) session_
                .getAttribute(ISessionConst.S_LIST_REFINE);
        // Reset on a view change, so paging from another list does not carry over.
        if (listRefine == null || !listRefine.getViewType().isFollowers()) {
            listRefine = (IListRefine) container_
                    .getComponent(IListRefine.class);
            session_.setAttribute(ISessionConst.S_LIST_REFINE,
                    listRefine);
        } else {
            MethodType methodType = actionForm_.getMethodType();
            // Only a PAGE request changes the remembered page.
            if (methodType == MethodType.PAGE) {
                listRefine.setPage(actionForm_.getPage());
            }
        }
        // Stored after both branches, so the next followers request reuses the state.
        listRefine.setViewType(ViewType.FOLLOWERS);
        
        String foreignKey = actionForm_.getForeignKey();

        ITwitterService twitterService = getTwitterService();
        IDirectoryService directoryService = twitterService
                .getDirectoryService();
        
        IUser user;
        // A requested user is looked up as given and stored even if the lookup returns null.
        if (foreignKey != null && foreignKey.length() > 0) {
            user = directoryService.getUser(foreignKey);
        } else {
            // Without a key, the login user supplies both the user attribute and the key for the
            // follower query.
            user = directoryService.getLoginUser();
            foreignKey = user.getForeignKey();
        }
        request_.setAttribute("user", user);
        
        // リクエスト情報にフォロワー一覧を設定
        IFriendship[] temp = twitterService.getFollowers(foreignKey, listRefine
                .getPage());
        // Uses the single-argument prepareForView; unlike the following lists in the other
        // actions, no size limit is passed.
        IFriendship[] friendships = twitterService.prepareForView(temp);
        request_.setAttribute("friendships",
                friendships);
        // 更に続きがあるか判定
        boolean nextPage = false;
        if (friendships != null) {
            // True when prepareForView returned fewer entries than were fetched, e.g. 21 and 20; a
            // null result leaves it false.
            nextPage = temp.length > friendships.length;
        }
        request_.setAttribute("nextPage", nextPage);
        
        // PARTIAL for partial-refresh requests, otherwise FULL.
        return actionForm_.isPartial() ? PARTIAL
                : FULL;
    }

    /*
     * (非 Javadoc)
     * 
     * @see jp.almedor.action.IFollowersAction#setFriendshipForm(jp.almedor.form.IFriendshipForm)
     */
    public void setFriendshipForm(IFriendshipForm actionForm) {
        actionForm_ = actionForm;
    }

    /*
     * (非 Javadoc)
     * 
     * @see jp.almedor.action.IFollowersAction#getTwitterService()
     */
    public ITwitterService getTwitterService() {
        return (ITwitterService) request_
                .getAttribute("twitterService");
    }

    /*
     * (非 Javadoc)
     * 
     * @see jp.almedor.action.IFollowersAction#setContainer(org.seasar.framework.container.S2Container)
     */
    public void setContainer(S2Container container) {
        container_ = container;
    }

    /*
     * (非 Javadoc)
     * 
     * @see jp.almedor.action.IFollowersAction#setRequest(javax.servlet.http.HttpServletRequest)
     */
    public void setRequest(HttpServletRequest request) {
        request_ = request;
    }
    
    
    /*
     * (非 Javadoc)
     * 
     * @see jp.almedor.action.IFollowersAction#setSession(javax.servlet.http.HttpSession)
     */
    public void setSession(HttpSession session) {
        session_ = session;
    }
}
