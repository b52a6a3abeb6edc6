/*
 * Maps /statuses/friends_timeline to an action on statusesForm that renders the people templates
 * rather than the home ones.
 */
package jp.almedor.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForward;

@StrutsAction(name = "statusesForm", path = "/statuses/friends_timeline",
		validate = BoolType.FALSE, scope = ScopeType.REQUEST)
public interface IFriendsTimelineAction {

	/**
	 * The /previous mapping points at these same people templates.
	 */
	@StrutsActionForward(path = "/people/partial.ftl")
	String PARTIAL = "partial";
	@StrutsActionForward(path = "/people.ftl")
	String FULL = "full";

	String perform() throws Exception;

}
