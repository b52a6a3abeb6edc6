/*
 * Declares the /statuses/user_timeline action, bound to the request-scoped statusesForm without
 * validation.
 */
package jp.almedor.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForward;

/**
 * 指定されたユーザのステータス一覧を表示するアクション。
 */
@StrutsAction(path = "/statuses/user_timeline", name = "statusesForm", scope = ScopeType.REQUEST, validate = BoolType.FALSE)
public interface IUserTimelineAction {

    /**
     * Returned for partial requests; renders the people/partial fragment.
     */
    @StrutsActionForward(path = "/people/partial.ftl")
    public static final String PARTIAL = "partial";
    
    /**
     * Returned otherwise; renders the whole people.ftl page.
     */
    @StrutsActionForward(path = "/people.ftl")
    public static final String FULL = "full";

    /**
     * Returns PARTIAL or FULL to pick the template.
     */
    public String perform() throws Exception;
}
