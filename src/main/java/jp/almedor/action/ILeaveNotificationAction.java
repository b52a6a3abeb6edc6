/*
 * Maps /friendships/leave, the counterpart of /friendships/follow, to an action on the shared
 * friendshipForm bean; no forwards are declared.
 */
package jp.almedor.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;

@StrutsAction(
		name = "friendshipForm",
		path = "/friendships/leave",
		validate = BoolType.FALSE,
		scope = ScopeType.REQUEST)
public interface ILeaveNotificationAction {

	/**
	 * フォロー通知の無効化
	 *
	 * @return 取得レスポンス
	 * @throws Exception
	 */
	String perform() throws Exception;

}
