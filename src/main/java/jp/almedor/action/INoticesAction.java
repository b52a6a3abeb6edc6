/*
 * Maps /account/notices to a notice action using noticesForm in request scope with Struts
 * validation off; it declares no forward names.
 */
package jp.almedor.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;

@StrutsAction(name="noticesForm", path="/account/notices",
		validate=BoolType.FALSE, scope = ScopeType.REQUEST)
public interface INoticesAction {

	/**
	 * 通知リクエスト
	 * @return 取得レスポンス
	 * @throws Exception
	 */
	String perform() throws Exception;

}
