/*
 * Prepares the administrator's system pages. perform reads the requested configuration type from
 * the system form. For the account list it puts one page of users in the request; for account
 * editing it copies the chosen user into the update form. The forms and request come in through
 * the setters and must be set before perform runs, because the service is read from the request
 * attribute twitterService. Each branch then forwards to the page that the configuration type
 * names.
 */
package jp.almedor.action.impl;

import javax.servlet.http.HttpServletRequest;

import jp.almedor.SortOrderType;
import jp.almedor.SystemConfigType;
import jp.almedor.action.ISystemAction;
import jp.almedor.annotation.Perform;
import jp.almedor.entity.IUser;
import jp.almedor.form.ISystemForm;
import jp.almedor.form.IUpdateAccountForm;
import jp.almedor.service.ITwitterService;

/**
 * ＜システム管理＞
 *
 * フォームの設定の種類の画面を表示します。
 */
public class SystemActionImpl implements ISystemAction {

	/**
	 * システム管理フォーム
	 */
	ISystemForm actionForm_;
	/**
	 * 更新画面に表示するアカウント更新フォーム
	 */
	IUpdateAccountForm updateAccountForm_;
	/**
	 * リクエスト
	 */
	HttpServletRequest request_;

	/**
	 * 初期化
	 */
	@Perform(CSRF = false, administrator = true)
	public String perform() throws Exception {
		SystemConfigType configType = actionForm_.getConfigType();
		// Any other configuration type only forwards and puts nothing in the request.
		switch (configType) {
		case ACCOUNTS:
			setUsers(getTwitterService(), request_, actionForm_.getSortOrderType(),
					actionForm_.getPage());
			break;
		case UPDATE_ACCOUNT:
			// 更新フォームに対象ユーザの値を設定（パスワードは空のまま）
			IUser user = getTwitterService().getDirectoryService().getUser(
					actionForm_.getUserId());
			// Every field except the password is copied, so the edit form starts with an empty
			// password, and an empty submission keeps the stored one.
			updateAccountForm_.setUserId(user.getUserId());
			updateAccountForm_.setForeignKey(user.getForeignKey());
			updateAccountForm_.setDisplayName(user.getDisplayName());
			updateAccountForm_.setEmail(user.getEmail());
			updateAccountForm_.setLocation(user.getLocation());
			updateAccountForm_.setTimeZoneId(user.getTimeZoneId());
			updateAccountForm_.setDescription(user.getDescription());
			updateAccountForm_.setAdministrator(user.isAdministrator());
			// The whole user also goes to the page as the request attribute user, beside the form
			// values.
			request_.setAttribute("user", user);
			break;
		default:
			break;
		}
		return configType.getForward();
	}

	/**
	 * 退会していないアカウントの一覧の1ページを、リクエストに設定します（users, nextPage,
	 * sortOrder, page）。
	 *
	 * @param twitterService サービス
	 * @param request リクエスト
	 * @param sortOrderType 並び順
	 * @param page ページ（0から）
	 */
	static void setUsers(ITwitterService twitterService, HttpServletRequest request,
			SortOrderType sortOrderType, int page) {
		IUser[] temp = twitterService.getDirectoryService().getUsers(false,
				sortOrderType, page);
		// 1件多く取得しているので、切り詰めて減れば続きがある
		IUser[] users = twitterService.prepareForView(temp);
		request.setAttribute("users", users);
		// For example, if the service returned eleven users and prepareForView cut them to ten,
		// nextPage is true. If prepareForView returns null, nextPage is false.
		request.setAttribute("nextPage", users != null && temp.length > users.length);
		request.setAttribute("sortOrder", sortOrderType.getKey());
		request.setAttribute("page", page);
	}

	public void setSystemForm(ISystemForm actionForm) {
		this.actionForm_ = actionForm;
	}

	public void setUpdateAccountForm(IUpdateAccountForm updateAccountForm) {
		this.updateAccountForm_ = updateAccountForm;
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
