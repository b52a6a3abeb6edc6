package jp.almedor.exception;

import org.apache.struts.util.MessageResources;

/**
 * What an error is answered with: the message bundle and code whose texts the page shows, and
 * the arguments of the cause, counter measure, developer information and diagnosis texts. One
 * component per ErrorPageType, named key + "ErrorPage", is filled from the failure (its cause)
 * and thrown in place of it.
 */
public class ErrorPage extends Exception {

	static final long serialVersionUID = 1L;

	/** メッセージ・バンドル **/
	String bundle_;

	/** エラー・コード **/
	String key_;

	/** エラー・コードを表示するか **/
	boolean outputErrorCode_ = true;

	/** 原因の引数 **/
	Object[] causeArgs_;

	/** 対策の引数 **/
	Object[] counterMeasureArgs_;

	/** 開発者情報の引数 **/
	Object[] developerInfoArgs_;

	/** 表示するテンプレート **/
	String path_;

	/** レスポンスのMIMEタイプ **/
	String mimeType_;

	/** 診断の引数 **/
	Object[] diagnosisArgs_;

	/**
	 * @param bundle メッセージ・バンドル（app, db）
	 * @param key エラー・コード
	 */
	public void setErrorCode(String bundle, String key) {
		bundle_ = bundle;
		key_ = key;
	}

	/**
	 * A numeric code is padded to five digits, so 42 gives the key "00042".
	 */
	public void setErrorCode(String bundle, int code) {
		setErrorCode(bundle, String.format("%05d", code));
	}

	public String getBundle() {
		return bundle_;
	}

	public String getKey() {
		return key_;
	}

	public boolean getOutputErrorCode() {
		return outputErrorCode_;
	}

	public void setOutputErrorCode(boolean outputErrorCode) {
		outputErrorCode_ = outputErrorCode;
	}

	public Object[] getCauseArgs() {
		return causeArgs_;
	}

	public void setCauseArgs(Object... causeArgs) {
		causeArgs_ = causeArgs;
	}

	public Object[] getCounterMeasureArgs() {
		return counterMeasureArgs_;
	}

	public void setCounterMeasureArgs(Object... counterMeasureArgs) {
		counterMeasureArgs_ = counterMeasureArgs;
	}

	public Object[] getDeveloperInfoArgs() {
		return developerInfoArgs_;
	}

	public void setDeveloperInfoArgs(Object... developerInfoArgs) {
		developerInfoArgs_ = developerInfoArgs;
	}

	public Object[] getDiagnosisArgs() {
		return diagnosisArgs_;
	}

	public void setDiagnosisArgs(Object... diagnosisArgs) {
		diagnosisArgs_ = diagnosisArgs;
	}

	/**
	 * このエラーを表示するテンプレートのパスを返します。
	 */
	public String getPath() {
		return path_;
	}

	public void setPath(String path) {
		path_ = path;
	}

	/**
	 * レスポンスのMIMEタイプを返します。
	 */
	public String getMimeType() {
		return mimeType_;
	}

	public void setMimeType(String mimeType) {
		mimeType_ = mimeType;
	}

	/**
	 * バンドルのメッセージ「コード.part」を、その引数で整形して返します。
	 *
	 * @param part cause, diagnosis, counterMeasure, developerInfo
	 * @return メッセージ、なければnull
	 */
	public String getMessage(String part) {
		Object[] args = "cause".equals(part) ? causeArgs_
				: "diagnosis".equals(part) ? diagnosisArgs_
				: "counterMeasure".equals(part) ? counterMeasureArgs_
				: developerInfoArgs_;
		MessageResources resources = MessageResources
				.getMessageResources("jp.almedor.error." + bundle_);
		return resources.getMessage(key_ + "." + part, args);
	}
}
