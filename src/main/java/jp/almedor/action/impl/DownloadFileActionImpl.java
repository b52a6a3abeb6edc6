/*
 * Writes a user's profile picture straight to the response: perform looks the user up by the
 * form's foreign key and lets that user's server file stream the bytes at the requested size. It
 * requires neither a login nor a CSRF token, so any page can load the picture.
 */
package jp.almedor.action.impl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.almedor.action.IDownloadFileAction;
import jp.almedor.annotation.Perform;
import jp.almedor.entity.IUser;
import jp.almedor.form.IDownloadFileForm;
import jp.almedor.service.ITwitterService;

/**
 * ＜ファイル・ダウンロード＞
 *
 * ユーザーのプロファイル画像を、指定のサイズ（なければ元の画像）で出力します。
 */
public class DownloadFileActionImpl implements IDownloadFileAction {

	/**
	 * ダウンロードフォーム
	 */
	IDownloadFileForm actionForm_;
	/**
	 * リクエスト
	 */
	HttpServletRequest request_;
	/**
	 * レスポンス
	 */
	HttpServletResponse response_;

	/**
	 * 初期化
	 */
	@Perform(CSRF = false, login = false)
	public String perform() throws Exception {

		// The foreign key is the only lookup key, so the URL that PictureActionImpl builds, a
		// foreignKey plus an optional size, is enough to reach this picture.
		IUser user = getTwitterService().getDirectoryService().getUser(
				actionForm_.getForeignKey());
		// MIMEタイプを設定し、画像を出力
		user.getServerFile().download(response_.getOutputStream(),
				actionForm_.getSizeType());

		// Returns null, because the bytes have been written.
		return null;
	}

	public void setDownloadFileForm(IDownloadFileForm actionForm) {
		this.actionForm_ = actionForm;
	}

	public void setRequest(HttpServletRequest request) {
		this.request_ = request;
	}

	public void setResponse(HttpServletResponse response) {
		this.response_ = response;
	}

	/**
	 * サービスを返す
	 */
	public ITwitterService getTwitterService() {
		return (ITwitterService) request_.getAttribute("twitterService");
	}
}
