package jp.almedor;

/**
 * The output format a list is asked for with the format parameter: the HTML page, or a feed that
 * ROME writes in its feed type. The id is the parameter value.
 */
public enum FormatType {

	HTML("html", "text/html", null),
	RSS("rss", "application/rss+xml", "rss_2.0"),
	ATOM("atom", "application/atom+xml", "atom_1.0");

	/** 識別子 **/
	String id_;

	/** MIMEタイプ **/
	String mimeType_;

	/** ROMEのフィード・タイプ **/
	String feedType_;

	FormatType(String id, String mimeType, String feedType) {
		id_ = id;
		mimeType_ = mimeType;
		feedType_ = feedType;
	}

	public String getId() {
		return id_;
	}

	public String getMimeType() {
		return mimeType_;
	}

	/**
	 * Returns ROME's feed type name; null for HTML, which is no feed.
	 */
	public String getFeedType() {
		return feedType_;
	}

	public boolean isHtml() {
		return this == HTML;
	}

	/**
	 * Returns the type with this id; an absent or unknown id gives HTML.
	 */
	public static FormatType find(String id) {
		for (FormatType type : values()) {
			if (type.id_.equals(id)) {
				return type;
			}
		}
		return HTML;
	}
}
