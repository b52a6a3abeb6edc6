package jp.almedor;

/**
 * Which replies reach a user's friends timeline: all of them, only those addressed to people the
 * user follows, or none. The id is what the users table stores, the key what forms exchange.
 */
public enum RepliesType {

	ALWAYS(0, "always"),
	FRIENDS(1, "friends"),
	NEVER(2, "never");

	/** 格納値 **/
	int id_;

	/** キー **/
	String key_;

	RepliesType(int id, String key) {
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
	 * Returns the type with this key, or null when none has it (null included).
	 */
	public static RepliesType find(String key) {
		for (RepliesType type : values()) {
			if (type.key_.equals(key)) {
				return type;
			}
		}
		return null;
	}

	/**
	 * Returns the type with this id, or null when none has it.
	 */
	public static RepliesType find(int id) {
		for (RepliesType type : values()) {
			if (type.id_ == id) {
				return type;
			}
		}
		return null;
	}
}
