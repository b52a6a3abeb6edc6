/*
 * Maps /root to an action on loginForm, which /login also uses; its one forward, success, renders
 * /root.ftl.
 */
package jp.almedor.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForward;

@StrutsAction(name = "loginForm", path = "/root",
		validate = BoolType.FALSE, scope = ScopeType.REQUEST)
public interface IRootAction {

	@StrutsActionForward(path = "/root.ftl")
	String SUCCESS = "success";

	String perform() throws Exception;

}
