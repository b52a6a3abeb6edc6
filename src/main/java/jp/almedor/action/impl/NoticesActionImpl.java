package jp.almedor.action.impl;

import javax.servlet.http.HttpServletRequest;

import jp.almedor.action.INoticesAction;
import jp.almedor.form.INoticesForm;
import jp.almedor.service.ITwitterService;

/**
 * ＜通知設定＞
 *
 * 返信の受け取り方を更新します。
 */
public class NoticesActionImpl implements INoticesAction {

	/**
	 * 通知フォーム
	 */
	INoticesForm actionForm_;
	/**
	 * リクエスト
	 */
	HttpServletRequest request_;

	/**
	 * 初期化
	 */
	public String perform() throws Exception {

		// Only the replies setting is kept; the user has no column for the other notices.
		getTwitterService().getDirectoryService().updateReplies(actionForm_.getRepliesType());

		// Returns null once the login user has been updated.
		return null;
	}

	public void setNoticesForm(INoticesForm actionForm) {
		this.actionForm_ = actionForm;
	}

	public void setRequest(HttpServletRequest request) {
		this.request_ = request;
	}

	/**
	 * サービスを返す
	 */
	public ITwitterService getTwitterService() {
		return (ITwitterService) request_.getAttribute("twitterService");
	}
}
