/*
 * Maps /friendships/create to an action on the request-scoped friendshipForm, the bean also named
 * by the follow, leave, remove, followers and following mappings.
 */
package jp.almedor.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;

@StrutsAction(
		name = "friendshipForm",
		path = "/friendships/create",
		validate = BoolType.FALSE,
		scope = ScopeType.REQUEST)
public interface ICreateFriendshipAction {

	/**
	 * 人間関係作成リクエスト
	 * @return 取得レスポンス
	 * @throws Exception
	 */
	String perform() throws Exception;

}
