/*
 * Maps /account/conflictForeignKey to an action with a request-scoped form and Struts validation
 * off; it declares no forwards of its own.
 */
package jp.almedor.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;

@StrutsAction(
		name = "conflictForeignKeyForm",
		path = "/account/conflictForeignKey",
		validate = BoolType.FALSE,
		scope = ScopeType.REQUEST)
public interface IConflictForeignKeyAction {

	/**
	 * 外部キー競合リクエスト
	 *
	 * @return レスポンス
	 * @throws Exception
	 */
	String perform() throws Exception;

}
