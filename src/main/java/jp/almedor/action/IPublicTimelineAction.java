/*
 * Maps /statuses/public_timeline to a timeline action on statusesForm whose result picks the home
 * partial or the full home page.
 */
package jp.almedor.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForward;

@StrutsAction(name = "statusesForm", path = "/statuses/public_timeline",
		validate = BoolType.FALSE, scope = ScopeType.REQUEST)
public interface IPublicTimelineAction {

	/**
	 * The archive, recent and replies mappings map partial and full to these same home templates.
	 */
	@StrutsActionForward(path = "/home/partial.ftl")
	String PARTIAL = "partial";
	@StrutsActionForward(path = "/home.ftl")
	String FULL = "full";

	/**
	 * パブリック・タイムライン・リクエスト
	 *
	 * @return 取得レスポンス
	 * @throws Exception
	 */
	String perform() throws Exception;

}
