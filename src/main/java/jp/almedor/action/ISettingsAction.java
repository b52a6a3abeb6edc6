/*
 * Maps /account/settings to a profile-update action on settingsForm, while the settings page
 * template is declared as a forward of the /account mapping.
 */
package jp.almedor.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;

@StrutsAction(
		name = "settingsForm",
		path = "/account/settings",
		validate = BoolType.FALSE,
		scope = ScopeType.REQUEST)
public interface ISettingsAction {

	/**
	 * プロファイル更新リクエスト
	 *
	 * @return 取得レスポンス
	 * @throws Exception
	 */
	String perform() throws Exception;

}
