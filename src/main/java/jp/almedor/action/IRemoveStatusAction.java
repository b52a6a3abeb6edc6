/*
 * Maps /statuses/remove to a status-deletion action on statusForm, a different bean from the
 * statusesForm the listing mappings use.
 */
package jp.almedor.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;

@StrutsAction(
		name = "statusForm",
		path = "/statuses/remove",
		validate = BoolType.FALSE,
		scope = ScopeType.REQUEST)
public interface IRemoveStatusAction {

	/**
	 * ステータスの削除リクエスト
	 *
	 * @return 取得レスポンス
	 * @throws Exception
	 */
	String perform() throws Exception;

}
