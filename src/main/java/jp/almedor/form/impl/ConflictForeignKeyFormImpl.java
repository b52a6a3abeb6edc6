/*
 * Struts form bean registered as conflictForeignKeyForm. It keeps the foreign key and the user ID
 * in plain fields, with no conversion or defaulting.
 */
package jp.almedor.form.impl;

import jp.almedor.form.IConflictForeignKeyForm;

import org.seasar.struts.annotation.tiger.StrutsActionForm;

/**
 * このクラスは、重複する外部キーの検出で入力を受けるフォームです。
 */
@StrutsActionForm(name = "conflictForeignKeyForm")
public class ConflictForeignKeyFormImpl implements IConflictForeignKeyForm {

	/**
	 * Null until setForeignKey is called.
	 */
	String foreignKey_;

	/**
	 * Starts at 0 until setUserId is called, so an unset ID reads the same as an explicit 0.
	 */
	long userId_;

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
	 * ユーザーIDを返します。
	 *
	 * @return ユーザーID
	 */
	public long getUserId() {
		return userId_;
	}

	/**
	 * ユーザーIDを設定します。
	 *
	 * @param userId ユーザーID
	 */
	public void setUserId(long userId) {
		userId_ = userId;
	}

}
