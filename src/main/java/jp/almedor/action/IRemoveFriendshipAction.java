/*
 * Maps /friendships/remove, the counterpart of /friendships/create, to an action on the shared
 * friendshipForm bean with Struts validation off.
 */
package jp.almedor.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;

@StrutsAction(
		name = "friendshipForm",
		path = "/friendships/remove",
		validate = BoolType.FALSE,
		scope = ScopeType.REQUEST)
public interface IRemoveFriendshipAction {

	/**
	 * 人間関係の削除リクエスト
	 *
	 * @return 取得レスポンス
	 * @throws Exception
	 */
	String perform() throws Exception;

}
