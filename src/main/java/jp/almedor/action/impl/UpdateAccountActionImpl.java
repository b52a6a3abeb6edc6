/*
 * Saves an administrator's edit of an account. perform loads the user named in the update form and
 * overwrites its profile fields from the form. It records the logged-in user as modifier, replaces
 * or drops the profile image, and stores the user. It then puts the user's JSON in the request
 * under json. The form, request and container come in through the setters before perform runs.
 */
package jp.almedor.action.impl;

import javax.servlet.http.HttpServletRequest;

import jp.almedor.action.IUpdateAccountAction;
import jp.almedor.annotation.Perform;
import jp.almedor.entity.IServerFile;
import jp.almedor.entity.IUser;
import jp.almedor.form.IUpdateAccountForm;
import jp.almedor.service.IDirectoryService;
import jp.almedor.service.ITwitterService;

import org.seasar.framework.container.S2Container;

/**
 * ＜アカウント更新＞
 *
 * 管理者がアカウントを更新します。結果はiframeTransportで返します。
 */
public class UpdateAccountActionImpl implements IUpdateAccountAction {

	/**
	 * アカウント更新フォーム
	 */
	IUpdateAccountForm actionForm_;
	/**
	 * リクエスト
	 */
	HttpServletRequest request_;
	/**
	 * コンテナ
	 */
	S2Container container_;

	/**
	 * 初期化
	 */
	@Perform(administrator = true)
	public String perform() throws Exception {
		ITwitterService twitterService = getTwitterService();
		IDirectoryService directoryService = twitterService.getDirectoryService();
		IUser user = directoryService.getUser(actionForm_.getUserId());
		user.setForeignKey(actionForm_.getForeignKey());
		user.setDisplayName(actionForm_.getDisplayName());
		// 空のパスワードは変更しない
		String password = actionForm_.getPassword();
		// A null or empty password keeps the stored one, which matches the edit page leaving this
		// field blank.
		if (password != null && password.length() > 0) {
			user.setPassword(password);
		}
		user.setEmail(actionForm_.getEmail());
		user.setLocation(actionForm_.getLocation());
		user.setTimeZoneId(actionForm_.getTimeZoneId());
		user.setDescription(actionForm_.getDescription());
		user.setAdministrator(actionForm_.isAdministrator());
		user.setModifierId(directoryService.getLoginUser().getUserId());

		// 画像を置き換えるか消す場合、古い画像を削除
		IServerFile serverFile = CreateAccountActionImpl.createServerFile(
				twitterService, container_, actionForm_.getFile());
		IServerFile old = user.getServerFile();
		// The old image is deleted only when a new file arrives or removal is asked for. With
		// neither, it stays, and with no old image nothing is deleted.
		if (old != null && (serverFile != null || actionForm_.isRemoveFile())) {
			twitterService.getServerFileService().removeServerFile(old);
			user.setServerFile(null);
		}
		// Clearing the image first and then setting it means an upload sent with removal checked
		// still ends with the new image.
		if (serverFile != null) {
			user.setServerFile(serverFile);
		}
		directoryService.updateUser(user);
		request_.setAttribute("json", CreateAccountActionImpl.toJson(user));
		return SUCCESS;
	}

	public void setUpdateAccountForm(IUpdateAccountForm actionForm) {
		this.actionForm_ = actionForm;
	}

	public void setRequest(HttpServletRequest request) {
		this.request_ = request;
	}

	public void setContainer(S2Container container) {
		this.container_ = container;
	}

	/**
	 * サービスを返す
	 */
	public ITwitterService getTwitterService() {
		return (ITwitterService) request_.getAttribute("twitterService");
	}
}
