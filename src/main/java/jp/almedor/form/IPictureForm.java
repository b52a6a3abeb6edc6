/*
 * Exposes one uploaded Struts FormFile as a read-write property.
 */
package jp.almedor.form;

import org.apache.struts.upload.FormFile;

public interface IPictureForm {

	FormFile getFile();

	void setFile(FormFile file);

}
