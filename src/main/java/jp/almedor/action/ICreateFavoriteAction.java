/*
 * Maps /favorites/create to an action on favoriteForm, the bean /favorites/remove also uses; no
 * forwards are declared here.
 */
package jp.almedor.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;

@StrutsAction(
		name = "favoriteForm",
		path = "/favorites/create",
		validate = BoolType.FALSE,
		scope = ScopeType.REQUEST)
public interface ICreateFavoriteAction {

	/**
	 * お気に入り作成リクエスト
	 * @return 取得レスポンス
	 * @throws Exception
	 */
	String perform() throws Exception;

}
