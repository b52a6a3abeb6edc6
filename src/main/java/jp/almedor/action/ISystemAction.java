/*
 * Declares the /system administration action with an unvalidated, request-scoped systemForm.
 * perform returns one of the forward names below, and each name's annotation maps it to a
 * template.
 */
package jp.almedor.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForward;

/**
 * システム管理画面のアクション。
 */
@StrutsAction(path = "/system", name = "systemForm", scope = ScopeType.REQUEST, validate = BoolType.FALSE)
public interface ISystemAction {

    /**
     * Top-level administration screen.
     */
    @StrutsActionForward(path = "/system.ftl")
    public static final String SYSTEM = "system";    

    @StrutsActionForward(path = "/system/accounts.ftl")
    public static final String ACCOUNTS = "accounts";    

    /**
     * Names under accounts/ follow the template folders, so each account screen resolves to its
     * own template under /system/accounts.
     */
    @StrutsActionForward(path = "/system/accounts/create.ftl")
    public static final String CREATE_ACCOUNT = "accounts/create";

    @StrutsActionForward(path = "/system/accounts/update.ftl")
    public static final String UPDATE_ACCOUNT = "accounts/update";  

    @StrutsActionForward(path = "/system/accounts/import.ftl")
    public static final String IMPORT_ACCOUNTS = "accounts/import";
    
    public String perform() throws Exception;
}
