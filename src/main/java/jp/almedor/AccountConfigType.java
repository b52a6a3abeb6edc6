package jp.almedor;

import jp.almedor.action.IAccountAction;

/**
 * The settings pages of /account, chosen by the config parameter. Each names the forward of
 * IAccountAction that renders it, and that name is also the config string.
 */
public enum AccountConfigType {

	SETTINGS(IAccountAction.SETTING),
	PASSWORD(IAccountAction.PASSWORD),
	DEVICE(IAccountAction.DEVICE),
	NOTIFICATION(IAccountAction.NOTIFICATION),
	PICTURE(IAccountAction.PICTURE),
	DESIGN(IAccountAction.DESIGN);

	/** フォワード名 **/
	String forward_;

	AccountConfigType(String forward) {
		forward_ = forward;
	}

	/**
	 * フォワード名を返します。
	 *
	 * @return フォワード名
	 */
	public String getForward() {
		return forward_;
	}

	/**
	 * Returns the type whose forward name is config, or null when none has it (null included).
	 *
	 * @param config 設定の種類
	 * @return 設定の種類
	 */
	public static AccountConfigType find(String config) {
		for (AccountConfigType type : values()) {
			if (type.forward_.equals(config)) {
				return type;
			}
		}
		return null;
	}
}
