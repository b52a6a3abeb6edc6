/*
 * Marks the status whose id comes from the favorite form as a favorite, through the
 * ITwitterService stored in the request, then returns no forward name.
 */
package jp.almedor.action.impl;

import javax.servlet.http.HttpServletRequest;

import jp.almedor.action.ICreateFavoriteAction;
import jp.almedor.form.IFavoriteForm;
import jp.almedor.service.ITwitterService;

/**
 * ステータスをお気に入りに登録するアクション。
 */
public class CreateFavoriteActionImpl implements ICreateFavoriteAction {

    IFavoriteForm actionForm_;
    
    HttpServletRequest request_;
    
    /*
     * (非 Javadoc)
     * 
     * @see jp.almedor.action.ICreateFavoriteAction#perform()
     */
    public String perform() throws Exception {
        // Any failure from the service propagates out of perform, which declares throws Exception.
        getTwitterService().createFavorite(actionForm_.getStatusId());
        // Null is returned rather than a forward name, so nothing here picks a template.
        return null;
    }

    /*
     * (非 Javadoc)
     * 
     * @see jp.almedor.action.ICreateFavoriteAction#setRequest(javax.servlet.http.HttpServletRequest)
     */
    public void setRequest(HttpServletRequest request) {
        request_ = request;
    }

    /*
     * (非 Javadoc)
     * 
     * @see jp.almedor.action.ICreateFavoriteAction#setFavoriteForm(jp.almedor.form.IFavoriteForm)
     */
    public void setFavoriteForm(IFavoriteForm actionForm) {
        actionForm_ = actionForm;
    }

    /*
     * (非 Javadoc)
     * 
     * @see jp.almedor.action.ICreateFavoriteAction#getTwitterService()
     */
    public ITwitterService getTwitterService() {
        // Requires a twitterService attribute on the request before perform runs.
        return (ITwitterService) request_
                .getAttribute("twitterService");
    }

}
