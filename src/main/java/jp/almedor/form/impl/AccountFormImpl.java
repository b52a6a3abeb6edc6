/*
 * Struts form bean that stores a partial flag and an account configuration choice. The choice is
 * held only as an AccountConfigType. setConfig converts the incoming string with
 * AccountConfigType.find, and getConfig converts it back through getForward. SETTINGS stands in
 * whenever nothing is stored.
 */
package jp.almedor.form.impl;

import jp.almedor.AccountConfigType;
import jp.almedor.form.IAccountForm;

import org.seasar.struts.annotation.tiger.StrutsActionForm;

/**
 * このクラスは、アカウント用のディレクトリに関するフォームです。
 */
@StrutsActionForm(name = "accountForm")
public class AccountFormImpl implements IAccountForm {

	boolean partial_;

	/**
	 * Stays null until setConfig assigns it; getConfigType reads null as SETTINGS.
	 */
	AccountConfigType configType_;

	/**
	 * 部分的に反映させるかどうかを返します。
	 *
	 * @return 部分的に反映させる<code>true</code>、全体的に反映させるなら<code>false</code>
	 */
	public boolean isPartial() {
		return partial_;
	}

	/**
	 * 部分的に反映させるかを設定します。
	 *
	 * @param partial 部分的に反映させる<code>true</code>、全体的に反映させるなら<code>false</code>
	 */
	public void setPartial(boolean partial) {
		partial_ = partial;
	}

	/**
	 * 設定の種類を判別する文字列を返します。
	 *
	 * @return 設定の種類
	 * @see jp.almedor.AccountConfigType
	 */
	public String getConfig() {
		AccountConfigType configType = getConfigType();
		return configType.getForward();
	}

	/**
	 * 設定の種類を設定します。
	 *
	 * @param config 設定の種類
	 */
	public void setConfig(String config) {
		// If find yields null for the string, the field is cleared and later reads fall back to
		// SETTINGS.
		AccountConfigType configType = AccountConfigType.find(config);
		setConfigType(configType);
	}

	/**
	 * 設定の種類を返します。
	 *
	 * @return 設定の種類
	 * @see jp.almedor.AccountConfigType
	 */
	public AccountConfigType getConfigType() {
		return configType_ == null ? AccountConfigType.SETTINGS : configType_;
	}

	/**
	 * Package-private, so callers outside the package can set the choice only through its string
	 * form.
	 */
	void setConfigType(AccountConfigType configType) {
		configType_ = configType;
	}

}
