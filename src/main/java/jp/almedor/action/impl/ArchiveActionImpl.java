/*
 * Builds the archive page for the logged-in user. It restores or resets the list paging state kept
 * in the session, then loads the login user, up to 100 followed users and one page of statuses
 * through the request's ITwitterService. Everything is stored as request attributes for the
 * template. The session IListRefine is stored under the same key as in the other list actions,
 * which is why each action checks the stored view type before reusing the page number.
 */
package jp.almedor.action.impl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jp.almedor.ISessionConst;
import jp.almedor.MethodType;
import jp.almedor.ViewType;
import jp.almedor.action.IArchiveAction;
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
 * 指定されたユーザのアーカイブ情報を表示するアクション。
 */
public class ArchiveActionImpl implements IArchiveAction {

    /**
     * Holds the requested page, method type and partial flag; perform reads it, so it must be set
     * first.
     */
    IStatusesForm actionForm_;
    
    HttpServletRequest request_;

    /**
     * Used only to create a fresh IListRefine component when the session state cannot be reused.
     */
    S2Container container_;
    
    HttpSession session_;
    
    /*
     * (非 Javadoc)
     *
     * @see jp.almedor.action.IArchiveAction#perform()
     */
    @Perform(CSRF = false)
    public String perform() throws Exception {
        // リストの表示状態の保持に関する設定
        IListRefine listRefine = (IListRefine) session_
                .getAttribute(ISessionConst.S_LIST_REFINE);
        // The state is reset when nothing is stored or when it belongs to another view, so a page
        // number from the favorites list, for example, is not carried into the archive.
        if (listRefine == null || !listRefine.getViewType().isArchive()) {
            listRefine = (IListRefine) container_
                    .getComponent(IListRefine.class);
            session_.setAttribute(ISessionConst.S_LIST_REFINE,
                    listRefine);
        } else {
            MethodType methodType = actionForm_.getMethodType();
            // Only an explicit paging request moves the page; other method types keep the
            // remembered one.
            if (methodType.isPage()) {
                listRefine.setPage(actionForm_.getPage());
            }
        }
        // Marks the state as archive so the next archive request takes the reuse branch.
        listRefine.setViewType(ViewType.ARCHIVE);

        ITwitterService twitterService = getTwitterService();
        IDirectoryService directoryService = twitterService
                .getDirectoryService();

        IUser user = directoryService.getLoginUser();
        // Set before the null check, so the template receives the attribute even when it is null.
        request_.setAttribute("user", user);
        
        if (user != null) {
            // ログインユーザを表示用に加工
            twitterService.prepareForView(new IUser[] { user });
            request_.setAttribute("user", user);
            
            String foreignKey = user.getForeignKey();
            
            // リクエスト情報にフォロー一覧を設定
            IFriendship[] friendships = twitterService.getFollowing(
                    foreignKey, 0, 101);
            // Asking for 101 entries lets one extra entry signal that more than 100 exist: 101
            // returned sets viewAllFollowing true, while 100 or fewer leaves it false.
            request_.setAttribute("viewAllFollowing", 
                    friendships.length > 100);
            friendships = twitterService.prepareForView(friendships,
                    100);
            request_.setAttribute("friendships",
                    friendships);
        }
        
        // リクエスト情報にステータスを設定
        IStatus[] temp = twitterService.getStatuses(user.getForeignKey(),
                false, listRefine.getPage(), 0, 1);
        // ステータスをウェブに表示するように加工
        IStatus[] statuses = twitterService.prepareForView(temp, true);

        // 更に続きがあるか判定
        boolean nextPage = false;
        if (statuses != null && statuses.length > 0) {
            // True only when prepareForView returned fewer statuses than were fetched, e.g. 2
            // fetched and 1 returned; a null or empty result leaves it false.
            nextPage = temp.length > statuses.length;
        }
        request_.setAttribute("nextPage", nextPage);
        request_.setAttribute("statuses", statuses);
        return actionForm_.isPartial() ? PARTIAL
                : FULL;
    }

    /*
     * (非 Javadoc)
     * 
     * @see jp.almedor.action.IArchiveAction#setStatusesForm(jp.almedor.form.IStatusesForm)
     */
    public void setStatusesForm(IStatusesForm actionForm) {
        actionForm_ = actionForm;
    }

    /*
     * (非 Javadoc)
     * 
     * @see jp.almedor.action.IArchiveAction#getTwitterService()
     */
    public ITwitterService getTwitterService() {
        // The service comes from the twitterService request attribute, so it is null if nothing
        // stored it before perform.
        return (ITwitterService) request_
                .getAttribute("twitterService");
    }

    /*
     * (非 Javadoc)
     * 
     * @see jp.almedor.action.IArchiveAction#setContainer(org.seasar.framework.container.S2Container)
     */
    public void setContainer(S2Container container) {
        container_ = container;
    }

    /*
     * (非 Javadoc)
     * 
     * @see jp.almedor.action.IArchiveAction#setRequest(javax.servlet.http.HttpServletRequest)
     */
    public void setRequest(HttpServletRequest request) {
        request_ = request;
    }

    /*
     * (非 Javadoc)
     * 
     * @see jp.almedor.action.IArchiveAction#setSession(javax.servlet.http.HttpSession)
     */
    public void setSession(HttpSession session) {
        session_ = session;
    }
}
