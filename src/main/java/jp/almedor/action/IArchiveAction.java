/*
 * Maps /account/archive to an action on statusesForm that renders either a partial or a full home
 * view, chosen by the forward name perform() returns.
 */
package jp.almedor.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForward;

@StrutsAction(name="statusesForm", path="/account/archive",
		validate=BoolType.FALSE, scope = ScopeType.REQUEST)
public interface IArchiveAction {

	/**
	 * The public timeline, recent and replies mappings reuse these same home templates.
	 */
	@StrutsActionForward(path = "/home/partial.ftl")
	String PARTIAL = "partial";
	@StrutsActionForward(path = "/home.ftl")
	String FULL = "full";

	/**
	 * アーカイブ
	 *
	 * @return 取得レスポンス
	 * @throws Exception
	 */
	String perform() throws Exception;

}
