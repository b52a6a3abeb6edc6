/*
 * Declares account and password strings plus three read-write flags: administrator, logout and
 * saveAccount.
 */
package jp.almedor.form;

/**
 * このクラスは、ログインパラメータの入力を受けるフォームです。
 */
public interface ILoginForm {

	String getAccount();

	void setAccount(String account);

	boolean isAdministrator();

	void setAdministrator(boolean administrator);

	boolean isLogout();

	void setLogout(boolean logout);

	String getPassword();

	void setPassword(String password);

	boolean isSaveAccount();

	void setSaveAccount(boolean saveAccount);

}
