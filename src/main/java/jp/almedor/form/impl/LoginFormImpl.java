/*
 * Carries login input as given: account and password strings plus flags for administrator login,
 * saving the account and logging out, with no conversion of any value.
 */
package jp.almedor.form.impl;

import jp.almedor.form.ILoginForm;

import org.seasar.struts.annotation.tiger.StrutsActionForm;

/**
 * このクラスは、ログインパラメータの入力を受けるフォームです。
 */
@StrutsActionForm(name = "loginForm")
public class LoginFormImpl implements ILoginForm {

	String account_;

	String password_;

	/**
	 * All three flags start false, so a request that omits them leaves each one off.
	 */
	boolean administrator_;

	boolean saveAccount_;

	boolean logout_;

	public String getAccount() {
		return account_;
	}

	public void setAccount(String account) {
		account_ = account;
	}

	public boolean isAdministrator() {
		return administrator_;
	}

	public void setAdministrator(boolean administrator) {
		administrator_ = administrator;
	}

	public boolean isLogout() {
		return logout_;
	}

	public void setLogout(boolean logout) {
		logout_ = logout;
	}

	public String getPassword() {
		return password_;
	}

	public void setPassword(String password) {
		password_ = password;
	}

	public boolean isSaveAccount() {
		return saveAccount_;
	}

	public void setSaveAccount(boolean saveAccount) {
		saveAccount_ = saveAccount;
	}

}
