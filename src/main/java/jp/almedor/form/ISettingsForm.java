/*
 * Declares read-write profile fields for an existing account, plus a time zone given by its ID.
 */
package jp.almedor.form;

import java.util.TimeZone;

/**
 * このクラスは、ユーザーの設定で入力を受けるフォームです。
 */
public interface ISettingsForm {

	String getDisplayName();

	void setDisplayName(String displayName);

	String getForeignKey();

	void setForeignKey(String foreignKey);

	String getEmail();

	void setEmail(String email);

	String getTimeZoneId();

	void setTimeZoneId(String timeZoneId);

	/**
	 * Has no setter; an implementation derives the zone from the ID given to setTimeZoneId.
	 */
	TimeZone getTimeZone();

	String getUrl();

	void setUrl(String url);

	String getDescription();

	void setDescription(String description);

	String getLocation();

	void setLocation(String location);
}
