/*
 * Maps /following to an action on friendshipForm whose perform() result picks a friends fragment
 * or the full friends page.
 */
package jp.almedor.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForward;

@StrutsAction(
		name = "friendshipForm",
		path = "/following",
		validate = BoolType.FALSE,
		scope = ScopeType.REQUEST)
public interface IFollowingAction {

	/**
	 * Partial here renders /friends/content.ftl, whereas the followers mapping uses
	 * /friends/partial.ftl.
	 */
	@StrutsActionForward(path = "/friends/content.ftl")
	String PARTIAL = "partial";
	@StrutsActionForward(path = "/friends.ftl")
	String FULL = "full";

	/**
	 * フォローイング・リクエスト
	 *
	 * @return 取得レスポンス
	 * @throws Exception
	 */
	String perform() throws Exception;

}
