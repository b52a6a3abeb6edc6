/*
 * Declares the /with_friends action. It shares statusesForm and both templates with the user
 * timeline action, so the two lists render through the same views.
 */
package jp.almedor.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForward;

/**
 * ホームタイムラインのステータス一覧を表示するアクション。
 */
@StrutsAction(path = "/with_friends", name = "statusesForm", scope = ScopeType.REQUEST, validate = BoolType.FALSE)
public interface IWithFriendsAction {

    /**
     * Fragment view for partial requests.
     */
    @StrutsActionForward(path = "/people/partial.ftl")
    public static final String PARTIAL = "partial";
    
    /**
     * Whole-page view.
     */
    @StrutsActionForward(path = "/people.ftl")
    public static final String FULL = "full";

    public String perform() throws Exception;
}
