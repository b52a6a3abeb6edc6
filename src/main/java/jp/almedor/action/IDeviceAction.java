/*
 * Maps /device to an action with deviceForm in request scope and Struts validation skipped; no
 * forward names are declared.
 */
package jp.almedor.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;

@StrutsAction(
		name = "deviceForm",
		path = "/device",
		validate = BoolType.FALSE,
		scope = ScopeType.REQUEST)
public interface IDeviceAction {

	/**
	 * デバイス・リクエスト
	 *
	 * @return レスポンス
	 * @throws Exception
	 */
	String perform() throws Exception;

}
