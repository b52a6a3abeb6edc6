/*
 * Maps /previous to an action on statusesForm that renders the people templates, in either partial
 * or full form.
 */
package jp.almedor.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForward;

@StrutsAction(name = "statusesForm", path = "/previous",
		validate = BoolType.FALSE, scope = ScopeType.REQUEST)
public interface IPreviousAction {

	/**
	 * These are the same templates the friends timeline mapping uses.
	 */
	@StrutsActionForward(path = "/people/partial.ftl")
	String PARTIAL = "partial";
	@StrutsActionForward(path = "/people.ftl")
	String FULL = "full";

	String perform() throws Exception;

}
