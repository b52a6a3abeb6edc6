/*
 * Carries an uploaded file together with a character set name, both as read-write properties.
 */
package jp.almedor.form;

import org.apache.struts.upload.FormFile;

/**
 * このクラスは、アカウントの一括の入力を受けるフォームです。
 */
public interface IImportAccountsForm {

	FormFile getFile();

	void setFile(FormFile file);

	String getCharSet();

	void setCharSet(String charSet);

}
