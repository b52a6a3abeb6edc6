package jp.almedor.form.impl;

import java.util.TimeZone;

import jp.almedor.form.ISettingsForm;

import org.seasar.struts.annotation.tiger.StrutsActionForm;

/**
 * このクラスは、ユーザーの設定で入力を受けるフォームです。
 */
@StrutsActionForm(name = "settingsForm")
public class SettingsFormImpl implements ISettingsForm {

	/**
	 * The string fields stay null until set, and their getters give no default.
	 */
	String displayName_;

	String foreignKey_;

	String email_;

	/**
	 * Null until setTimeZoneId is called; getTimeZone then reports the default zone of the JVM.
	 */
	TimeZone timeZone_;

	String url_;

	String description_;

	String location_;

	/**
	 * アカウントの人間が読みやすい名称を返します。
	 *
	 * @return 人間が読みやすい名称
	 */
	public String getDisplayName() {
		return displayName_;
	}

	/**
	 * アカウントの人間が読みやすい名称を設定します。
	 *
	 * @param displayName 人間が読みやすい名称
	 */
	public void setDisplayName(String displayName) {
		displayName_ = displayName;
	}

	/**
	 * このアカウントを、サイト内部で一意に識別する外部キーを返します。
	 *
	 * @return 外部キー
	 */
	public String getForeignKey() {
		return foreignKey_;
	}

	/**
	 * このアカウントを、サイト内部で一意に識別する外部キーを設定します。
	 *
	 * @param foreignKey 外部キー
	 */
	public void setForeignKey(String foreignKey) {
		foreignKey_ = foreignKey;
	}

	/**
	 * このアカウントのメールアドレスを返します。
	 *
	 * @return メールアドレス
	 */
	public String getEmail() {
		return email_;
	}

	/**
	 * このアカウントのメールアドレスを設定します。
	 *
	 * @param email メールアドレス
	 */
	public void setEmail(String email) {
		email_ = email;
	}

	/**
	 * このアカウントの時間帯を取得するためのキーを返します。
	 *
	 * @return 時間帯を取得するキー
	 */
	public String getTimeZoneId() {
		// The ID comes from the stored zone, so an ID the JVM did not recognize reads back as GMT.
		TimeZone timeZone = getTimeZone();
		return timeZone.getID();
	}

	/**
	 * 時間帯を取得するキーを設定します。
	 *
	 * @param timeZoneId 時間帯を取得するキー
	 */
	public void setTimeZoneId(String timeZoneId) {
		// TimeZone.getTimeZone returns GMT for an unrecognized ID, so such an ID is stored as GMT
		// rather than rejected.
		TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
		setTimeZone(timeZone);
	}

	/**
	 * このアカウントの時間帯を返します。
	 *
	 * @return 時間帯
	 */
	public TimeZone getTimeZone() {
		// Falls back to the JVM default, so getTimeZoneId always has a zone to read from.
		return timeZone_ == null ? TimeZone.getDefault() : timeZone_;
	}

	/**
	 * Package-private: callers set the zone through setTimeZoneId.
	 */
	void setTimeZone(TimeZone timeZone) {
		timeZone_ = timeZone;
	}

	/**
	 * このアカウントのプロフィールページへのリンクを返します。
	 *
	 * @return リンク
	 */
	public String getUrl() {
		return url_;
	}

	/**
	 * このアカウントのプロフィールページへのリンクを設定します。
	 *
	 * @param url リンク
	 */
	public void setUrl(String url) {
		url_ = url;
	}

	/**
	 * このアカウントを紹介する文を返します。
	 *
	 * @return 紹介文
	 */
	public String getDescription() {
		return description_;
	}

	/**
	 * このアカウントを紹介する文を設定します。
	 *
	 * @param description 紹介文
	 */
	public void setDescription(String description) {
		description_ = description;
	}

	/**
	 * このアカウントの場所を返します。
	 *
	 * @return 場所
	 */
	public String getLocation() {
		return location_;
	}

	/**
	 * このアカウントの場所を設定します。
	 *
	 * @param location 場所
	 */
	public void setLocation(String location) {
		location_ = location;
	}

}
