/*
 * Sends a direct message built from the form's foreign key, text and source, using the Twitter
 * service held in the request attribute "twitterService". perform is marked for the CSRF check.
 */
package jp.almedor.action.impl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jp.almedor.action.ISendDirectMessageAction;
import jp.almedor.annotation.Perform;
import jp.almedor.form.IDirectMessageForm;
import jp.almedor.service.ITwitterService;

import org.seasar.framework.container.S2Container;

/**
 * ダイレクトメッセージを送信するアクション。
 *
 */
public class SendDirectMessageActionImpl implements ISendDirectMessageAction {

	IDirectMessageForm actionForm_;

	HttpServletRequest request_;

	HttpSession session_;

	S2Container container_;

	@Perform(CSRF = true)
	public String perform() throws Exception {
		getTwitterService().sendDirectMessage(actionForm_.getForeignKey(),
				actionForm_.getText(), actionForm_.getSource());

		// No view name is returned; any failure of the send leaves perform as an exception.
		return null;
	}

	public void setDirectMessageForm(IDirectMessageForm actionForm) {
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

}
