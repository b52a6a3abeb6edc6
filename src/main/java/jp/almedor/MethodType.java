package jp.almedor;

/**
 * What a list request asks for with its method parameter: PAGE moves the list kept in the
 * session to the requested page, NONE (no or an unknown method) keeps it as it is.
 */
public enum MethodType {

	NONE(""),
	PAGE("page");

	/** キー **/
	String key_;

	MethodType(String key) {
		key_ = key;
	}

	public String getKey() {
		return key_;
	}

	public boolean isPage() {
		return this == PAGE;
	}

	/**
	 * Returns the type with this key; an absent or unknown key gives NONE.
	 */
	public static MethodType find(String key) {
		for (MethodType type : values()) {
			if (type.key_.equals(key)) {
				return type;
			}
		}
		return NONE;
	}
}
