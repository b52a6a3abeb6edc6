/*
 * Maps /recent to an action on statusesForm; returning partial or full from perform() renders the
 * home fragment or the full home page.
 */
package jp.almedor.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForward;

@StrutsAction(name="statusesForm", path="/recent",
		validate=BoolType.FALSE, scope = ScopeType.REQUEST)
public interface IRecentAction {

	@StrutsActionForward(path = "/home/partial.ftl")
	String PARTIAL = "partial";
	@StrutsActionForward(path = "/home.ftl")
	String FULL = "full";

	String perform() throws Exception;

}
