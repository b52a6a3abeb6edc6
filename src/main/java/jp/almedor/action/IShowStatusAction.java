/*
 * Declares the Struts action for /statuses/show, which binds the request-scoped statusForm without
 * validation.
 */
package jp.almedor.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForward;

/**
 * ステータスを表示するアクション。
 */
@StrutsAction(path = "/statuses/show", name = "statusForm", scope = ScopeType.REQUEST, validate = BoolType.FALSE)
public interface IShowStatusAction {

    /**
     * Forward name for a whole page rendered by showStatus.ftl.
     */
    @StrutsActionForward(path = "/showStatus.ftl")
    public static final String FULL = "full";

    /**
     * Forward name that renders only the main fragment template.
     */
    @StrutsActionForward(path = "/showStatus/main.ftl")
    public static final String PARTIAL = "partial";

    public String perform() throws Exception;
}
