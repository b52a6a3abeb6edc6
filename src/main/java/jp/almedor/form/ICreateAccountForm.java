/*
 * Declares read-write profile text for a new account, an uploaded file with a flag to remove it,
 * and a time zone given by its ID. getTimeZone has no setter, so implementations derive the zone
 * from the ID passed to setTimeZoneId.
 */
package jp.almedor.form;

import java.util.TimeZone;

import org.apache.struts.upload.FormFile;

/**
 * このクラスは、アカウントの追加で入力を受けるフォームです。
 */
public interface ICreateAccountForm {

	String getDescription();

	void setDescription(String description);

	String getDisplayName();

	void setDisplayName(String displayName);

	FormFile getFile();

	void setFile(FormFile file);

	String getForeignKey();

	void setForeignKey(String foreignKey);

	String getEmail();

	void setEmail(String email);

	String getLocation();

	void setLocation(String location);

	String getPassword();

	void setPassword(String password);

	boolean isRemoveFile();

	void setRemoveFile(boolean removeFile);

	String getTimeZoneId();

	void setTimeZoneId(String timeZoneId);

	TimeZone getTimeZone();

	String getUrl();

	void setUrl(String url);

}
