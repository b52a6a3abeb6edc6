/*
 * Exposes a password and its confirmation as two separate read-write strings.
 */
package jp.almedor.form;

/**
 * このクラスは、パスワードの入力を受けるフォームです。
 */
public interface IPasswordForm {

	String getPassword();

	void setPassword(String password);

	String getConfirmation();

	void setConfirmation(String confirmation);

}
