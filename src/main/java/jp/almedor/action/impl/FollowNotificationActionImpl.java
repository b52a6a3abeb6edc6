/*
 * Turns on notification for the followed user whose foreign key is in the friendship form. It does
 * this by calling updateFriendshipNotify with true on the request's ITwitterService, then returns
 * no forward name.
 */
package jp.almedor.action.impl;

import javax.servlet.http.HttpServletRequest;

import jp.almedor.action.IFollowNotificationAction;
import jp.almedor.form.IFriendshipForm;
import jp.almedor.service.ITwitterService;

/**
 * フォローしているユーザの通知を有効にするアクション。
 */
public class FollowNotificationActionImpl implements
        IFollowNotificationAction {

    IFriendshipForm actionForm_;
    
    HttpServletRequest request_;
    
    /*
     * (非 Javadoc)
     * 
     * @see jp.almedor.action.IFollowNotificationAction#perform()
     */
    public String perform() throws Exception {
        // The flag is fixed to true, so this action can only enable the setting, never clear it.
        getTwitterService().updateFriendshipNotify(actionForm_.getForeignKey(),
                true);
        // Null instead of a forward name, so no template is selected.
        return null;
    }

    /*
     * (非 Javadoc)
     *
     * @see jp.almedor.action.IFollowNotificationAction#setRequest(javax.servlet.http.HttpServletRequest)
     */
    public void setRequest(HttpServletRequest request) {
        request_ = request;
    }

    /*
     * (非 Javadoc)
     *
     * @see jp.almedor.action.IFollowNotificationAction#setFriendshipForm(jp.almedor.form.IFriendshipForm)
     */
    public void setFriendshipForm(IFriendshipForm actionForm) {
        actionForm_ = actionForm;
    }

    /*
     * (非 Javadoc)
     *
     * @see jp.almedor.action.IFollowNotificationAction#getTwitterService()
     */
    public ITwitterService getTwitterService() {
        // Requires the twitterService request attribute to be present before perform.
        return (ITwitterService) request_
                .getAttribute("twitterService");
    }
}
