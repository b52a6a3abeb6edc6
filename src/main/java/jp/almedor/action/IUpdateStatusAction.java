/*
 * Declares the /statuses/update action with an unvalidated, request-scoped updateStatusForm and,
 * unlike its siblings, no forward-name constants.
 */
package jp.almedor.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;

/**
 * ステータスを更新するアクション。
 */
@StrutsAction(path = "/statuses/update", name = "updateStatusForm", scope = ScopeType.REQUEST, validate = BoolType.FALSE)
public interface IUpdateStatusAction {

    public String perform() throws Exception;
}
