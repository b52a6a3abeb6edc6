/*
 * Struts form bean holding a password and its confirmation as two independent strings. Nothing
 * here compares them or checks their content.
 */
package jp.almedor.form.impl;

import jp.almedor.form.IPasswordForm;

import org.seasar.struts.annotation.tiger.StrutsActionForm;

/**
 * このクラスは、パスワードの入力を受けるフォームです。
 */
@StrutsActionForm(name = "passwordForm")
public class PasswordFormImpl implements IPasswordForm {

	/**
	 * Null until setPassword is called.
	 */
	String password_;

	/**
	 * Stored separately from password_, so any check that the two match has to read both getters.
	 */
	String confirmation_;

	/**
	 * このアカウントのパスワードを返します。
	 *
	 * @return パスワード
	 */
	public String getPassword() {
		return password_;
	}

	/**
	 * このアカウントのパスワードを設定します。
	 *
	 * @param password このアカウントのパスワード
	 */
	public void setPassword(String password) {
		password_ = password;
	}

	/**
	 * パスワードの確認を返します。
	 *
	 * @return パスワード
	 */
	public String getConfirmation() {
		return confirmation_;
	}

	/**
	 * パスワードの確認を設定します。
	 *
	 * @param confirmation パスワード
	 */
	public void setConfirmation(String confirmation) {
		confirmation_ = confirmation;
	}

}
