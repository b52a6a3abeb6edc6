package jp.almedor;

/**
 * Whether statuses are sent to a user's IM device. A registered device stays INACTIVATION until
 * its address sends the user's release key; then it is ON, and the user may switch it OFF and ON.
 * The id is what the devices table stores, the key what forms exchange.
 */
public enum AvailabilityType {

	INACTIVATION(0, "inactivation"),
	ON(1, "on"),
	OFF(2, "off");

	/** 格納値 **/
	int id_;

	/** キー **/
	String key_;

	AvailabilityType(int id, String key) {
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
	public static AvailabilityType find(String key) {
		for (AvailabilityType type : values()) {
			if (type.key_.equals(key)) {
				return type;
			}
		}
		return null;
	}

	/**
	 * Returns the type with this id, or null when none has it.
	 */
	public static AvailabilityType find(int id) {
		for (AvailabilityType type : values()) {
			if (type.id_ == id) {
				return type;
			}
		}
		return null;
	}
}
