/*
 * Maps /followers to a listing action on friendshipForm that renders either the friends partial or
 * the full friends page.
 */
package jp.almedor.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForward;

@StrutsAction(
		name = "friendshipForm",
		path = "/followers",
		validate = BoolType.FALSE,
		scope = ScopeType.REQUEST)
public interface IFollowersAction {

	/**
	 * The followers and following mappings share /friends.ftl for full pages but differ in their
	 * partial template.
	 */
	@StrutsActionForward(path = "/friends/partial.ftl")
	String PARTIAL = "partial";
	@StrutsActionForward(path = "/friends.ftl")
	String FULL = "full";

	/**
	 * フォロワー・リクエスト
	 *
	 * @return 取得レスポンス
	 * @throws Exception
	 */
	String perform() throws Exception;

}
