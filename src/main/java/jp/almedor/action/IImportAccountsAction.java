/*
 * Maps /system/accounts/import to an account-import action with a request-scoped
 * importAccountsForm and Struts validation turned off.
 */
package jp.almedor.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForward;

@StrutsAction(
		name = "importAccountsForm",
		path = "/system/accounts/import",
		validate = BoolType.FALSE,
		scope = ScopeType.REQUEST)
public interface IImportAccountsAction {

	/**
	 * Success renders /iframeTransport.ftl, like the create-account and picture mappings.
	 */
	@StrutsActionForward(path = "/iframeTransport.ftl")
	String SUCCESS = "success";

	/**
	 * アカウント・インポート・リクエスト
	 * @return 取得レスポンス
	 * @throws Exception
	 */
	String perform() throws Exception;

}
