package jp.almedor;

/**
 * The column the administrator's account list is sorted by. The key is what forms exchange, the
 * id what the query is given.
 */
public enum SortOrderType {

	USER_ID(0, "userId"),
	FOREIGN_KEY(1, "foreignKey"),
	DISPLAY_NAME(2, "displayName"),
	CREATED_TIME(3, "createdTime");

	/** 識別子 **/
	int id_;

	/** キー **/
	String key_;

	SortOrderType(int id, String key) {
		id_ = id;
		key_ = key;
	}

	public int getId() {
		return id_;
	}

	public String getKey() {
		return key_;
	}

	/**
	 * Returns the type with this key; an absent or unknown key gives USER_ID.
	 */
	public static SortOrderType find(String key) {
		for (SortOrderType type : values()) {
			if (type.key_.equals(key)) {
				return type;
			}
		}
		return USER_ID;
	}
}
