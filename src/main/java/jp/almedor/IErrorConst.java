/*
 * Holds the string codes for common error conditions, grouped in numeric bands. 00097 to 00101
 * cover storage, login, template and URL access; 010xx covers CSRF tickets; 011xx covers
 * required-field and mode checks; 012xx covers passwords; and 05xxx covers reading files and
 * images and writing files and directories.
 */
package jp.almedor;

/**
 * Every value differs from the others, so each code stands for exactly one condition.
 */
public interface IErrorConst {

	/** ストレッジ空容量不足 **/
	String E_COMMON_TOO_SHORT_STORAGE = "COMMON00097";

	/** 実行権限のないリソースへのアクセス **/
	String E_COMMON_ONLY_SLAVE_SESSION_AUTH = "COMMON00098";

	/** ログイン要求 **/
	String E_COMMON_REQUIRED_LOGIN = "COMMON00099";

	/** 不正なテンプレート **/
	String E_COMMON_INVALID_TEMPLATE = "COMMON00100";

	/** アクセスを認めないURL **/
	String E_COMMON_DENY_ACCESS_URL = "COMMON00101";

	/** CSRFチケットなし **/
	String E_COMMON_CSRF_NO_TICKET = "COMMON01000";

	/** CSRFチケット不正 **/
	String E_COMMON_CSRF_INVALID_TICKET = "COMMON01001";

	/** 必須チェック **/
	String E_COMMON_NO_REQUIRED_FIELD = "COMMON01100";

	/** モードによるチェック **/
	String E_COMMON_NO_SUPPORT_HTMLMODE = "COMMON01101";

	/** パスワード不正 **/
	String E_COMMON_INVALID_PASSWORD = "COMMON01200";

	/** パスワード比較不一致 **/
	String E_COMMON_FAIL_COMPARE_PASSWORD = "COMMON01201";

	/** パスワード・ポリシー違反 **/
	String E_COMMON_FAIL_PASSWORD_POLICY = "COMMON01202";

	/** ファイルの読み取りができない場合のメッセージ **/
	String E_COMMON_FAILED_INPUT_FILE = "COMMON05000";

	/** 画像の読み取りができない場合のメッセージ **/
	String E_COMMON_FAILED_INPUT_IMAGE = "COMMON05001";

	/** ディレクトリへの書き込み不可 **/
	String E_COMMON_REFUSED_WRITE_DIRECTORY = "COMMON05100";

	/** ファイルへの書き込み不可 **/
	String E_COMMON_REFUSED_REWRITE_FILE = "COMMON05101";

	/** ディレクトリへの作成不可 **/
	String E_COMMON_REFUSED_MAKE_DIRECTORY = "COMMON05201";

}
