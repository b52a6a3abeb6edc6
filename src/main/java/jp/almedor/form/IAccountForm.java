/*
 * Declares a partial-render flag and an account configuration choice, given both as text and as
 * its enum type.
 */
package jp.almedor.form;

import jp.almedor.AccountConfigType;

public interface IAccountForm {

	boolean isPartial();

	void setPartial(boolean partial);

	String getConfig();

	void setConfig(String config);

	AccountConfigType getConfigType();

}
