/*
 * Carries a single user ID and an array of user IDs as read-write properties.
 */
package jp.almedor.form;

/**
 * このクラスは、アカウントの削除で入力を受けるフォームです。
 */
public interface IRemoveAccountsForm {

	long getUserId();

	void setUserId(long userId);

	long[] getUserIds();

	void setUserIds(long[] userIds);

}
