/*
 * Maps /system/accounts/remove to an account-removal action with a request-scoped
 * removeAccountsForm.
 */
package jp.almedor.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForward;

@StrutsAction(
		name = "removeAccountsForm",
		path = "/system/accounts/remove",
		validate = BoolType.FALSE,
		scope = ScopeType.REQUEST)
public interface IRemoveAccountsAction {

	/**
	 * Unlike create and import, success here renders /system/accounts.ftl instead of the iframe
	 * transport.
	 */
	@StrutsActionForward(path = "/system/accounts.ftl")
	String SUCCESS = "success";

	/**
	 * アカウント削除リクエスト
	 *
	 * @return 取得レスポンス
	 * @throws Exception
	 */
	String perform() throws Exception;

}
