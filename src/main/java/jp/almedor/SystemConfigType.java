package jp.almedor;

import jp.almedor.action.ISystemAction;

/**
 * The administration pages of /system, chosen by the config parameter. Each names the forward of
 * ISystemAction that renders it, and that name is also the config string.
 */
public enum SystemConfigType {

	SYSTEM(ISystemAction.SYSTEM),
	ACCOUNTS(ISystemAction.ACCOUNTS),
	CREATE_ACCOUNT(ISystemAction.CREATE_ACCOUNT),
	UPDATE_ACCOUNT(ISystemAction.UPDATE_ACCOUNT),
	IMPORT_ACCOUNTS(ISystemAction.IMPORT_ACCOUNTS);

	/** フォワード名 **/
	String forward_;

	SystemConfigType(String forward) {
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
	public static SystemConfigType find(String config) {
		for (SystemConfigType type : values()) {
			if (type.forward_.equals(config)) {
				return type;
			}
		}
		return null;
	}
}
