package jp.almedor.exception;

/**
 * A failure the application expects and reports to the user. The key names the message in the
 * bundle (app by default) whose texts the error page shows, filled with the four argument lists.
 * An empty key carries no message of its own.
 */
public class ApplicationException extends Exception {

	static final long serialVersionUID = 1L;

	/** メッセージ・バンドル **/
	String bundle_ = "app";

	/** メッセージ・キー **/
	String key_;

	/** 原因の引数 **/
	Object[] causeArgs_;

	/** 対策の引数 **/
	Object[] counterMeasureArgs_;

	/** 開発者情報の引数 **/
	Object[] developerInfoArgs_;

	/** 診断の引数 **/
	Object[] diagnosisArgs_;

	/**
	 * The cause stays unset, so initCause may still give one.
	 *
	 * @param key メッセージ・キー（IErrorConst）
	 */
	public ApplicationException(String key) {
		super(key);
		key_ = key;
	}

	public String getBundle() {
		return bundle_;
	}

	public String getKey() {
		return key_;
	}

	/**
	 * The error code is shown only when there is one, that is when the key is not empty.
	 */
	public boolean getOutputErrorCode() {
		return key_ != null && key_.length() > 0;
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
}
