/*
 * Maps /account to an action whose perform() result picks one of seven forwards, each a FreeMarker
 * template for the account page or one of its sections.
 */
package jp.almedor.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForward;

/**
 * Form accountForm is kept in request scope and validate is off, so Struts skips its validation
 * step for this mapping.
 */
@StrutsAction(
		name = "accountForm",
		path = "/account",
		validate = BoolType.FALSE,
		scope = ScopeType.REQUEST)
public interface IAccountAction {

	@StrutsActionForward(path = "/account.ftl")
	String ACCOUNT = "account";
	/**
	 * Constant SETTING carries the forward name settings, in the plural.
	 */
	@StrutsActionForward(path = "/account/settings.ftl")
	String SETTING = "settings";
	@StrutsActionForward(path = "/account/password.ftl")
	String PASSWORD = "password";
	@StrutsActionForward(path = "/account/device.ftl")
	String DEVICE = "device";
	@StrutsActionForward(path = "/account/notification.ftl")
	String NOTIFICATION = "notification";
	@StrutsActionForward(path = "/account/picture.ftl")
	String PICTURE = "picture";
	@StrutsActionForward(path = "/account/design.ftl")
	String DESIGN = "design";

	/**
	 * ユーザーアカウント・リクエスト
	 * @return 取得レスポンス
	 * @throws Exception
	 */
	String perform() throws Exception;

}
