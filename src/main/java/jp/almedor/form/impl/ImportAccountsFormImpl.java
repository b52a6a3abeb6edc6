package jp.almedor.form.impl;

import jp.almedor.form.IImportAccountsForm;

import org.apache.struts.upload.FormFile;
import org.seasar.struts.annotation.tiger.StrutsActionForm;

/**
 * このクラスは、アカウントの一括の入力を受けるフォームです。
 */
@StrutsActionForm(name = "importAccountsForm")
public class ImportAccountsFormImpl implements IImportAccountsForm {

	/**
	 * Null until setFile is called.
	 */
	FormFile file_;

	/**
	 * Kept as given, with no default, and null until set.
	 */
	String charSet_;

	/**
	 * 取り込むファイルを返します。
	 *
	 * @return 取り込むファイル
	 */
	public FormFile getFile() {
		return file_;
	}

	/**
	 * 取り込むファイルを設定します。
	 *
	 * @param file 取り込むファイル
	 */
	public void setFile(FormFile file) {
		file_ = file;
	}


	/**
	 * 文字コードを返します。
	 *
	 * @return 文字コード
	 */
	public String getCharSet() {
		return charSet_;
	}

	/**
	 * 文字コードを設定します。
	 *
	 * @param charSet 文字コード
	 */
	public void setCharSet(String charSet) {
		charSet_ = charSet;
	}

}
