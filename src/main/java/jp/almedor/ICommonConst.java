package jp.almedor;

/**
 * Interface fields are implicitly public static final, and string and int constants are inlined
 * into the classes that use them, so changing a value needs those classes rebuilt.
 */
public interface ICommonConst {

	/** 共通の動作定数定義ファイル名 **/
	String COMMON_PROPERTIES = "commonProperties";

	/** ウェブルート **/
	String KEY_WEBROOT = "webroot";
	/** アプリケーションパス **/
	String KEY_APP_PATH = "app_path";
	/** ファイルが動的に格納されるディレクトリ **/
	String KEY_FILES_DIR = "files.dir";

	/** 停止する最低ディスク容量 **/
	String KEY_REQUIRED_DISKSPACE = "required_diskspace";

	/** アップロード・ファイル画像の縦横の最大サイズ **/
	String KEY_SIZE_OF_UPLOADFILEIMAGE = "size.uploadFileImage";

	/** T **/
	String TRUE = "true";

	/** F **/
	String FALSE = "false";

	/** Ajaxヘッダーキー **/
	String X_REQUESTED_WITH = "X-Requested-With";
	/** Ajaxヘッダーバリュー **/
	String XML_HTTP_REQUEST = "XMLHttpRequest";

	/** エラー時に返すコンテンツの種類 **/
	String ERROR_PAGE_TYPE = "errorPageType";
	/**
	 * These are the allowed values under the ERROR_PAGE_TYPE key, one for each kind of error
	 * response.
	 */
	String ERROR_PAGE_XHR = "xhr";
	String ERROR_PAGE_HTML = "html";
	String ERROR_PAGE_JSON = "json";
	String ERROR_PAGE_IFRAME = "iframe";
	String ERROR_PAGE_XML = "xml";

	/** レスポンスのエンコーディング **/
	String OUTPUT_ENCODING = "encoding";
	/** レスポンスのMIMEタイプ **/
	String OUTPUT_MIMETYPE = "mimeType";

	/**
	 * This is a key name, a different string from the RESPONSE_BOUNDARY marker below.
	 */
	String BOUNDARY = "boundary";

	/**
	 * This marker value pairs with the header name on the next line.
	 */
	String RESPONSE_BOUNDARY = "__response_boundary__";
	String RESPONSE_BOUNDARY_HEADER = "X-Response-Boundary";

	/** ログイン前画面であることを通知するためのヘッダ情報 **/
	String LOGIN_BEFORE_HEADER = "X-Login";
	/** エラー **/
	String ERROR_HEADER = "X-Error";

	/** ログイン情報の保存されたクッキー名 **/
	String LOGIN_COOKIE_NAME = "JT_Account";

	/** リファラー **/
	String HTTP_REFERER = "Referer";

	/** limitの無限定 **/
	int INFINITY = Integer.MAX_VALUE;

	/**
	 * These are request parameter names, and the leading underscore is part of each name.
	 */
	String PARAMS_ACCOUNT = "_account";
	String PARAMS_PASSWORD = "_password";

	/** エラー・ログの識別キー **/
	String ERROR_LOG = "errorLog";

	/** クエリ・ログの識別キー **/
	String QUERY_LOG = "queryLog";

	/** アクセス・ログの識別キー **/
	String ACCESS_LOG = "accessLog";

	/** 管理者id **/
	long ADMINISTRATOR_UID = 1;

	/** 分散DBのテーブル間のセパレータ **/
	String TABLE_SEPARATOR = "_";

	/** 表示件数の規定値 **/
	int LIMIT = 20;

}
