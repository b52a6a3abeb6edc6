/*
 * Maps /login to an action on loginForm, the form bean /root also uses.
 */
package jp.almedor.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;

/**
 * Only this mapping sets input, pointing it at /login.do, which Struts uses as the input forward.
 */
@StrutsAction(name = "loginForm", path = "/login",
		validate = BoolType.FALSE, scope = ScopeType.REQUEST, input = "/login.do")
public interface ILoginAction {

	String perform() throws Exception;

}
