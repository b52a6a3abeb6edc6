/*
 * Posts the status text and source from the form through the Twitter service found in the request
 * attribute "twitterService". perform is marked for the CSRF check.
 */
package jp.almedor.action.impl;

import javax.servlet.http.HttpServletRequest;

import jp.almedor.action.IUpdateStatusAction;
import jp.almedor.annotation.Perform;
import jp.almedor.form.IUpdateStatusForm;
import jp.almedor.service.ITwitterService;

/**
 * ステータスを更新するアクション。
 * 
 *
 */
public class UpdateStatusActionImpl implements IUpdateStatusAction {

	IUpdateStatusForm actionForm_;

	HttpServletRequest request_;

	@Perform(CSRF = true)
	public String perform() throws Exception {
		
		getTwitterService().updateStatus(actionForm_.getStatus(),
				actionForm_.getSource());
	
		// No view name is returned after the update.
		return null;
	}

	public void setUpdateStatusForm(IUpdateStatusForm actionForm) {
		this.actionForm_ = actionForm;
	}

	public void setRequest(HttpServletRequest request) {
		this.request_ = request;
	}

	public ITwitterService getTwitterService() {
		return (ITwitterService) request_
				.getAttribute("twitterService");
	}

}
