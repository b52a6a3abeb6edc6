package jp.almedor;

/**
 * ログイン後のデータをセッション上に保持する場合の保管キーの一覧
 */
public interface ISessionConst {

	/** ログイン前のURL **/
	String S_LOGIN_REDIRECT_URL = "loginRedirectUrl";

	/** CSRFチケット **/
	String S_CSRF_TICKET = "csrf_ticket";

	/** リストの絞り込み **/
	String S_LIST_REFINE = "listRefine";

	/** ログインのセッションキー **/
	String S_LOGIN = "login";

	/** ログアウトのセッションキー **/
	String S_LOGOUT = "logout";

}
