/*
 * Follows the user whose foreign key comes from the friendship form, by calling createFriendship
 * on the ITwitterService found in the request. It returns no forward name.
 */
package jp.almedor.action.impl;

import javax.servlet.http.HttpServletRequest;

import jp.almedor.action.ICreateFriendshipAction;
import jp.almedor.form.IFriendshipForm;
import jp.almedor.service.ITwitterService;

/**
 * ユーザをフォローするアクション。
 */
public class CreateFriendshipActionImpl implements ICreateFriendshipAction {

    HttpServletRequest request_;
    
    IFriendshipForm actionForm_;
    
    /*
     * (非 Javadoc)
     * 
     * @see jp.almedor.action.ICreateFriendshipAction#perform()
     */
    public String perform() throws Exception {
        // The key is passed on as the form holds it; this action does not check it for null or
        // emptiness.
        getTwitterService().createFriendship(actionForm_.getForeignKey());
        // Null rather than a forward name, so no template is chosen here.
        return null;
    }

    /*
     * (非 Javadoc)
     * 
     * @see jp.almedor.action.ICreateFriendshipAction#setRequest(javax.servlet.http.HttpServletRequest)
     */
    public void setRequest(HttpServletRequest request) {
        request_ = request;
    }

    /*
     * (非 Javadoc)
     * 
     * @see jp.almedor.action.ICreateFriendshipAction#setFriendshipForm(jp.almedor.form.IFriendshipForm)
     */
    public void setFriendshipForm(IFriendshipForm actionForm) {
        actionForm_ = actionForm;
    }

    /*
     * (非 Javadoc)
     *
     * @see jp.almedor.action.ICreateFriendshipAction#getTwitterService()
     */
    public ITwitterService getTwitterService() {
        // The twitterService request attribute must be set before perform, since it is the only
        // source of the service.
        return (ITwitterService)request_.getAttribute(
                "twitterService");
    }
}
