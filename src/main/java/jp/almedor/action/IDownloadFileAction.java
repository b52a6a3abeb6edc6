/*
 * Maps /downloadFile to an action with a request-scoped downloadFileForm, validation off and no
 * declared forwards.
 */
package jp.almedor.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;

@StrutsAction(
		name = "downloadFileForm",
		path = "/downloadFile",
		validate = BoolType.FALSE,
		scope = ScopeType.REQUEST)
public interface IDownloadFileAction {

	String perform() throws Exception;

}
