/*
 * Replaces the login user's profile picture: perform stores the upload and its thumbnails through
 * CreateAccountActionImpl.createServerFile, points the user at the new file, removes the old one,
 * and answers with JSON holding the download URL and the thumbnail sizes.
 */
package jp.almedor.action.impl;

import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;

import jp.almedor.action.IPictureAction;
import jp.almedor.entity.IPictureJson;
import jp.almedor.entity.IServerFile;
import jp.almedor.entity.IUser;
import jp.almedor.form.IPictureForm;
import jp.almedor.service.IDirectoryService;
import jp.almedor.service.IServerFileService;
import jp.almedor.service.ITwitterService;

import net.arnx.jsonic.JSON;

import org.seasar.framework.container.S2Container;

/**
 * ＜プロファイル画像更新＞
 *
 * アップロードされた画像をログインユーザのプロファイル画像にし、その画像をJSONで返します。
 */
public class PictureActionImpl implements IPictureAction {

	/**
	 * プロファイル画像フォーム
	 */
	IPictureForm actionForm_;
	/**
	 * リクエスト
	 */
	HttpServletRequest request_;
	/**
	 * S2コンテナ
	 */
	S2Container container_;

	/**
	 * 初期化
	 */
	public String perform() throws Exception {

		ITwitterService twitterService = getTwitterService();
		IDirectoryService directoryService = twitterService.getDirectoryService();
		IServerFileService serverFileService = twitterService.getServerFileService();
		IUser user = directoryService.getLoginUser();
		// The old picture is read before the update, while the user still points at it; null means
		// the user had none.
		IServerFile previous = user.getServerFile();

		// アップロードされたファイルを、サムネイルとともに格納
		IServerFile serverFile = CreateAccountActionImpl.createServerFile(twitterService,
				container_, actionForm_.getFile());

		// プロファイル画像を差し替え、以前の画像を削除
		directoryService.updatePicture(serverFile.getServerFileId());
		// The old file is removed only after the new one is stored and assigned, so an error while
		// storing leaves the previous picture in place.
		if (previous != null) {
			serverFileService.removeServerFile(previous);
		}

		// The sizes of the thumbnails, and where they are downloaded (plus &size=SizeType id).
		serverFile.prepareForView();
		IPictureJson picture = (IPictureJson) container_.getComponent(IPictureJson.class);
		picture.setForeignKey(user.getForeignKey());
		picture.setUrl(request_.getContextPath() + "/downloadFile.do?foreignKey="
				+ URLEncoder.encode(user.getForeignKey(), "UTF-8"));
		picture.setSmall(serverFile.getSmall());
		picture.setMiddle(serverFile.getMiddle());
		// getLarge is passed to setBig and getXlarge to setHuge, so the JSON names differ from the
		// server file's names.
		picture.setBig(serverFile.getLarge());
		picture.setHuge(serverFile.getXlarge());
		request_.setAttribute("json", JSON.encode(picture));
		return SUCCESS;
	}

	public void setPictureForm(IPictureForm actionForm) {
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
