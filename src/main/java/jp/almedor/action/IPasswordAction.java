/*
 * Maps /account/password to a password action on passwordForm, while /account/password.ftl is
 * declared as a forward of the /account mapping.
 */
package jp.almedor.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;

@StrutsAction(name="passwordForm", path="/account/password",
		validate=BoolType.FALSE, scope = ScopeType.REQUEST)
public interface IPasswordAction {

	/**
	 * パスワード・リクエスト
	 *
	 * @return 取得レスポンス
	 * @throws Exception
	 */
	String perform() throws Exception;

}
