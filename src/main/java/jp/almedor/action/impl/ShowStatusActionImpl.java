/*
 * Shows one status, looked up by the id in the form, and is open without login. It keeps its own
 * list-refinement object in the session under "statusListRefine", separate from the S_LIST_REFINE
 * object that the timeline views share. So viewing a status does not reset their paging. The
 * status is prepared for display and set as "status", and "viewID" is set to "showStatus".
 */
package jp.almedor.action.impl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jp.almedor.action.IShowStatusAction;
import jp.almedor.annotation.Perform;
import jp.almedor.entity.IListRefine;
import jp.almedor.entity.IStatus;
import jp.almedor.form.IStatusForm;
import jp.almedor.service.ITwitterService;

import org.seasar.framework.container.S2Container;

/**
 * ツイートを表示するアクション。
 *
 */
public class ShowStatusActionImpl implements IShowStatusAction {

	IStatusForm actionForm_;

	S2Container container_;

	HttpServletRequest request_;

	HttpSession session_;

	@Perform(CSRF = false, login = false)
	public String perform() throws Exception {
		// This key is distinct from ISessionConst.S_LIST_REFINE, so the list views' stored page is
		// left untouched.
		IListRefine statusListRefine = (IListRefine) session_
				.getAttribute("statusListRefine");
		// ListRefineが無ければ作成する。
		if (statusListRefine == null) {
			statusListRefine = (IListRefine) container_
					.getComponent(IListRefine.class);
			session_.setAttribute("statusListRefine", statusListRefine);
		}

		int page = actionForm_.getPage();

		// Unlike the list views, the form's page is written on every request, whatever the method
		// type.
		statusListRefine.setPage(page); // ページの指定

		ITwitterService twitterService = getTwitterService();
		IStatus status = twitterService.getStatus(actionForm_.getStatusId());

		// この結果を表示できるように加工してくれます。
		twitterService.prepareForView(new IStatus[] { status }, false);

		// The return value of prepareForView is ignored; the status object itself goes into the
		// request.
		request_.setAttribute("status", status);

		// The view reads viewID to tell this page apart from others.
		request_.setAttribute("viewID", "showStatus");
			
		return actionForm_.isPartial() ? PARTIAL : FULL;
	}



	public void setStatusForm(IStatusForm actionForm) {
		this.actionForm_ = actionForm;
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

	

	public ITwitterService getTwitterService() {
		return (ITwitterService) request_
				.getAttribute("twitterService");
	}

}
