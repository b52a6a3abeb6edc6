package jp.almedor;

/**
 * The thumbnail sizes made of an uploaded picture. Each is a square box of px pixels that the
 * picture is fitted into, and its id names the thumbnail directory and the size parameter.
 */
public enum SizeType {

	SMALL("1", 24),
	MIDDLE("2", 48),
	LARGE("3", 73),
	X_LARGE("4", 128);

	/** 識別子 **/
	String id_;

	/** 縦横の最大ピクセル数 **/
	int px_;

	SizeType(String id, int px) {
		id_ = id;
		px_ = px;
	}

	public String getId() {
		return id_;
	}

	public int getPx() {
		return px_;
	}

	/**
	 * Returns the type with this id, or null when none has it (null included), which stands for
	 * the picture itself.
	 */
	public static SizeType find(String id) {
		for (SizeType type : values()) {
			if (type.id_.equals(id)) {
				return type;
			}
		}
		return null;
	}
}
