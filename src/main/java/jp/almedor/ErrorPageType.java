package jp.almedor;

/**
 * The kind of response an error is answered with. The key is one of ICommonConst's ERROR_PAGE_*
 * values, and the ErrorPage component for a type is named key + "ErrorPage".
 */
public enum ErrorPageType {

	XHR(ICommonConst.ERROR_PAGE_XHR),
	HTML(ICommonConst.ERROR_PAGE_HTML),
	JSON(ICommonConst.ERROR_PAGE_JSON),
	IFRAME(ICommonConst.ERROR_PAGE_IFRAME),
	XML(ICommonConst.ERROR_PAGE_XML);

	/** キー **/
	String key_;

	ErrorPageType(String key) {
		key_ = key;
	}

	public String getKey() {
		return key_;
	}

	/**
	 * Returns the type with this key. It is asked with the id of a non-HTML FormatType; the feed
	 * formats have no page of their own and are XML documents, so any key that no type has (null
	 * included) gives XML.
	 */
	public static ErrorPageType find(String key) {
		for (ErrorPageType type : values()) {
			if (type.key_.equals(key)) {
				return type;
			}
		}
		return XML;
	}
}
