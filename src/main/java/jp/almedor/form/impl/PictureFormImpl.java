/*
 * Struts form bean registered as pictureForm that holds one uploaded FormFile.
 */
package jp.almedor.form.impl;

import jp.almedor.form.IPictureForm;

import org.apache.struts.upload.FormFile;
import org.seasar.struts.annotation.tiger.StrutsActionForm;

/**
 * このクラスは、アカウントに設定するアイコンファイルの入力を受けるフォームです。
 */
@StrutsActionForm(name = "pictureForm")
public class PictureFormImpl implements IPictureForm {

	/**
	 * Null until setFile is called.
	 */
	FormFile file_;

	public FormFile getFile() {
		return file_;
	}

	public void setFile(FormFile file) {
		file_ = file;
	}

}
