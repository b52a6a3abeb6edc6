/*
 * Lets an administrator create one account: perform checks the two required fields, stores any
 * uploaded picture through createServerFile, creates the user with it, and puts the new account as
 * JSON in the "json" request attribute for the iframeTransport answer. PictureActionImpl also
 * calls the static createServerFile for its own uploads.
 */
package jp.almedor.action.impl;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import jp.almedor.IErrorConst;
import jp.almedor.action.ICreateAccountAction;
import jp.almedor.annotation.Perform;
import jp.almedor.entity.IServerFile;
import jp.almedor.entity.IUser;
import jp.almedor.exception.ApplicationException;
import jp.almedor.form.ICreateAccountForm;
import jp.almedor.service.ITwitterService;

import net.arnx.jsonic.JSON;

import org.apache.struts.upload.FormFile;
import org.seasar.framework.container.S2Container;

/**
 * ＜アカウント作成＞
 *
 * 管理者がアカウントを作成します。結果はiframeTransportで返します。
 */
public class CreateAccountActionImpl implements ICreateAccountAction {

	/**
	 * アカウント作成フォーム
	 */
	ICreateAccountForm actionForm_;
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
		String foreignKey = actionForm_.getForeignKey();
		String password = actionForm_.getPassword();
		// 検証はオフなので、必須項目をここで確認
		if (foreignKey == null || foreignKey.length() == 0 || password == null
				|| password.length() == 0) {
			// An empty string counts as missing, so "" in either field is refused here before any
			// picture or user is stored.
			throw new ApplicationException(IErrorConst.E_COMMON_NO_REQUIRED_FIELD);
		}
		// The picture is stored before the user is created, so createUser receives the saved
		// server file, or null when nothing was uploaded.
		IServerFile serverFile = createServerFile(getTwitterService(), container_,
				actionForm_.getFile());
		IUser user = getTwitterService().getDirectoryService().createUser(
				actionForm_.getDisplayName(), foreignKey, password,
				actionForm_.getEmail(), serverFile, actionForm_.getLocation(),
				actionForm_.getTimeZoneId(), actionForm_.getDescription(), true);
		request_.setAttribute("json", toJson(user));
		return SUCCESS;
	}

	/**
	 * アップロードされた画像をサーバーファイルとして保存します。
	 *
	 * @return サーバーファイル（ファイルが送られていなければnull）
	 */
	static IServerFile createServerFile(ITwitterService twitterService,
			S2Container container, FormFile file) throws Exception {
		// A file field left empty can still arrive as a FormFile of size 0, so both null and zero
		// size mean no picture, and nothing is written.
		if (file == null || file.getFileSize() == 0) {
			return null;
		}
		IServerFile serverFile = (IServerFile) container.getComponent(IServerFile.class);
		serverFile.setName(file.getFileName());
		serverFile.setSize(file.getFileSize());
		serverFile.setMime(file.getContentType());
		serverFile.setInputStream(file.getInputStream());
		twitterService.getServerFileService().createServerFile(serverFile, true);
		return serverFile;
	}

	/**
	 * iframeTransportで返すアカウントのJSON
	 */
	static String toJson(IUser user) {
		// LinkedHashMap keeps insertion order, so the JSON lists userId, foreignKey, displayName
		// and serverFileId in that order.
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("userId", user.getUserId());
		json.put("foreignKey", user.getForeignKey());
		json.put("displayName", user.getDisplayName());
		json.put("serverFileId", user.getServerFileId());
		return JSON.encode(json);
	}

	public void setCreateAccountForm(ICreateAccountForm actionForm) {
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
		// perform calls this twice, once for the picture and once for the user, and both calls
		// read the same request attribute.
		return (ITwitterService) request_.getAttribute("twitterService");
	}
}
