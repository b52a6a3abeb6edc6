package jp.almedor;

/**
 * The kind of IM network a device address belongs to. The key names the IM account of that
 * network in the settings and its connection wrapper; the id is what the devices table stores.
 * UNKNOWN stands for no device.
 */
public enum DeviceType {

	UNKNOWN(0, "unknown"),
	JABBER(1, "jabber");

	/** 格納値 **/
	int id_;

	/** キー **/
	String key_;

	DeviceType(int id, String key) {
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
	public static DeviceType find(String key) {
		for (DeviceType type : values()) {
			if (type.key_.equals(key)) {
				return type;
			}
		}
		return null;
	}

	/**
	 * Returns the type with this id, or null when none has it.
	 */
	public static DeviceType find(int id) {
		for (DeviceType type : values()) {
			if (type.id_ == id) {
				return type;
			}
		}
		return null;
	}
}
