/*
 * Declares the /system/accounts/update action with an unvalidated, request-scoped
 * updateAccountForm and a single forward.
 */
package jp.almedor.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForward;

/**
 * アカウントを更新するアクション。
 */
@StrutsAction(path = "/system/accounts/update", name = "updateAccountForm", scope = ScopeType.REQUEST, validate = BoolType.FALSE)
public interface IUpdateAccountAction {

    /**
     * On success the response is rendered by iframeTransport.ftl rather than by an account page
     * template.
     */
    @StrutsActionForward(path = "/iframeTransport.ftl")
    public static final String SUCCESS = "success";    

    public String perform() throws Exception;
}
