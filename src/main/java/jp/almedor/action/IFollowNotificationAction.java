/*
 * Maps /friendships/follow, the counterpart of /friendships/leave, to an action on the shared
 * friendshipForm bean with Struts validation off.
 */
package jp.almedor.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;

@StrutsAction(
		name = "friendshipForm",
		path = "/friendships/follow",
		validate = BoolType.FALSE,
		scope = ScopeType.REQUEST)
public interface IFollowNotificationAction {

	/**
	 * フォロー通知の有効化
	 *
	 * @return 取得レスポンス
	 * @throws Exception
	 */
	String perform() throws Exception;

}
