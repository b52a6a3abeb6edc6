/*
 * Maps /system/accounts/create to an account-creation action whose only declared forward renders
 * the iframe transport template.
 */
package jp.almedor.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForward;

@StrutsAction(
		name = "createAccountForm",
		path = "/system/accounts/create",
		validate = BoolType.FALSE,
		scope = ScopeType.REQUEST)
public interface ICreateAccountAction {

	/**
	 * Returning success renders /iframeTransport.ftl, the same template the import and picture
	 * mappings use.
	 */
	@StrutsActionForward(path = "/iframeTransport.ftl")
	String SUCCESS = "success";

	/**
	 * アカウント作成リクエスト
	 * @return 取得レスポンス
	 * @throws Exception
	 */
	String perform() throws Exception;

}
