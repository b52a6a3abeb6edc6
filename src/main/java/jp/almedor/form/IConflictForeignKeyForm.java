/*
 * Exposes a foreign key string and a numeric user ID as read-write properties.
 */
package jp.almedor.form;

/**
 * このクラスは、重複する外部キーの検出で入力を受けるフォームです。
 */
public interface IConflictForeignKeyForm {

	String getForeignKey();

	void setForeignKey(String foreignKey);

	long getUserId();

	void setUserId(long userId);

}
