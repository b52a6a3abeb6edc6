/*
 * Maps /favorites/remove to an action on favoriteForm, the same request-scoped bean as
 * /favorites/create, with Struts validation turned off.
 */
package jp.almedor.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;

@StrutsAction(
		name = "favoriteForm",
		path = "/favorites/remove",
		validate = BoolType.FALSE,
		scope = ScopeType.REQUEST)
public interface IRemoveFavoriteAction {

	/**
	 * お気に入り削除リクエスト
	 *
	 * @return 取得レスポンス
	 * @throws Exception
	 */
	String perform() throws Exception;

}
