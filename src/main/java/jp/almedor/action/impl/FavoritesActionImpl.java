/*
 * Shows the favorite statuses of the user named by the form's foreign key, or of the login user
 * when no key is given. The session paging state is restored or reset as in the other list
 * actions. When there is neither a key nor a login user, the current path is saved in the session
 * and the request is forwarded to /root.do with a marker header instead of rendering. Otherwise it
 * loads the shown user, up to 100 followed users, one page of favorites and the following flag
 * into request attributes.
 */
package jp.almedor.action.impl;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jp.almedor.ICommonConst;
import jp.almedor.ISessionConst;
import jp.almedor.MethodType;
import jp.almedor.ViewType;
import jp.almedor.action.IFavoritesAction;
import jp.almedor.annotation.Perform;
import jp.almedor.entity.IFriendship;
import jp.almedor.entity.IListRefine;
import jp.almedor.entity.IStatus;
import jp.almedor.entity.IUser;
import jp.almedor.exception.ApplicationException;
import jp.almedor.form.IStatusesForm;
import jp.almedor.service.IDirectoryService;
import jp.almedor.service.ITwitterService;
import jp.almedor.util.HttpUtil;

import org.seasar.framework.container.S2Container;

/**
 * お気に入りのステータス一覧を表示するアクション。
 */
public class FavoritesActionImpl implements IFavoritesAction {

    IStatusesForm actionForm_;
    
    HttpServletRequest request_;
    
    /**
     * Needed only to forward and set the header when no user is logged in.
     */
    HttpServletResponse response_;
    
    HttpSession session_;

    S2Container container_;
    
    /*
     * (非 Javadoc)
     * 
     * @see jp.almedor.action.IFavoritesAction#perform()
     */
    @Perform(CSRF = false, login = false)
    public String perform() throws Exception {
        // リストの表示状態の保持に関する設定
        IListRefine listRefine = (IListRefine) session_
                .getAttribute(ISessionConst.S_LIST_REFINE);
        // The state is reset when none exists or when it came from another list, so page numbers
        // are not shared across views.
        if (listRefine == null || !listRefine.getViewType().isFavorites()) {
            listRefine = (IListRefine) container_
                    .getComponent(IListRefine.class);
            session_.setAttribute(ISessionConst.S_LIST_REFINE,
                    listRefine);
        } else {
            MethodType methodType = actionForm_.getMethodType();
            if (methodType.isPage()) {
                listRefine.setPage(actionForm_.getPage());
            }
        }
        listRefine.setViewType(ViewType.FAVORITES);
        // An empty or missing key means the login user's own favorites.
        String foreignKey = actionForm_.getForeignKey();
        
        ITwitterService twitterService = getTwitterService();
        IDirectoryService directoryService = twitterService
                .getDirectoryService();

        IUser user = directoryService.getLoginUser();
        // A named user takes priority over the login user, and this path proceeds even when no one
        // is logged in.
        if (foreignKey != null && foreignKey.length() > 0) {
            user = directoryService.getUser(foreignKey);
            if (user == null) {
                // An unknown key aborts the request with an ApplicationException before any
                // attribute is stored.
                throw new ApplicationException("");
            }
        } else if (user == null) { //ログインユーザーがnullってことは未ログイン状態
            // The context path is cut off by length: if the rebuilt path is /app/favorites.do and
            // the context path is /app, the stored path is /favorites.do.
            String path = HttpUtil.toRequestFullPath(request_.getRequestURI(), request_.getParameterMap());
            path = path.substring(request_.getContextPath().length());
            session_.setAttribute(ISessionConst.S_LOGIN_REDIRECT_URL, path);
            RequestDispatcher dispatcher = request_.getRequestDispatcher("/root.do");
            // The header is set before forwarding, so the response carries the marker along with
            // the root page.
            response_.setHeader(ICommonConst.LOGIN_BEFORE_HEADER, "1");
            dispatcher.forward(request_, response_);
            // Returns null because the forward has already produced the response.
            return null;
        } else {
            // Falls back to the login user's own key for every lookup below.
            foreignKey = user.getForeignKey();
        }
        
        // 表示対象ユーザを表示用に加工
        twitterService.prepareForView(new IUser[] { user });
        request_.setAttribute("user", user);
        
        // リクエスト情報にフォロー一覧を設定
        IFriendship[] friendships = twitterService.getFollowing(
                foreignKey, 0, 101);
        
        // 101 fetched entries flag that more than 100 exist; 100 or fewer leave the flag false.
        request_.setAttribute("viewAllFollowing", 
                friendships.length > 100);
        friendships = twitterService.prepareForView(friendships,
                100);
        request_.setAttribute("friendships",
                friendships);
        
        // リクエスト情報にステータスを設定
        IStatus[] temp = twitterService.getFavorites(foreignKey, listRefine
                .getPage());
        // ステータスをウェブに表示するように加工
        IStatus[] statuses = twitterService.prepareForView(temp, true);

        // 更に続きがあるか判定
        boolean nextPage = false;
        // Only null is excluded here; an empty result still compares lengths, so 0 shown against 1
        // fetched yields true.
        if (statuses != null) {
            nextPage = temp.length > statuses.length;
        }
        request_.setAttribute("nextPage", nextPage);
        request_.setAttribute("statuses", statuses);
        
        // Computed for the key in use, which is the login user's own key when no key was
        // requested.
        boolean following = twitterService.isFollowing(foreignKey);
        request_.setAttribute("following", following);

        return actionForm_.isPartial() ? PARTIAL
                : FULL;
    }

    /*
     * (非 Javadoc)
     * 
     * @see jp.almedor.action.IFavoritesAction#setStatusesForm(jp.almedor.form.IStatusesForm)
     */
    public void setStatusesForm(IStatusesForm actionForm) {
        actionForm_ = actionForm;
    }

    /*
     * (非 Javadoc)
     * 
     * @see jp.almedor.action.IFavoritesAction#getTwitterService()
     */
    public ITwitterService getTwitterService() {
        return (ITwitterService) request_
                .getAttribute("twitterService");
    }

    /*
     * (非 Javadoc)
     * 
     * @see jp.almedor.action.IFavoritesAction#setContainer(org.seasar.framework.container.S2Container)
     */
    public void setContainer(S2Container container) {
        container_ = container;
    }

    /*
     * (非 Javadoc)
     * 
     * @see jp.almedor.action.IFavoritesAction#setRequest(javax.servlet.http.HttpServletRequest)
     */
    public void setRequest(HttpServletRequest request) {
        request_ = request;
    }

    /*
     * (非 Javadoc)
     *
     * @see jp.almedor.action.IFavoritesAction#setResponse(javax.servlet.http.HttpServletResponse)
     */
    public void setResponse(HttpServletResponse response) {
        response_ = response;
    }

    /*
     * (非 Javadoc)
     * 
     * @see jp.almedor.action.IFavoritesAction#setSession(javax.servlet.http.HttpSession)
     */
    public void setSession(HttpSession session) {
        session_ = session;
    }
}
