/*
 * Maps /favorites to a listing action on statusesForm; the string perform() returns picks the
 * partial or the full favorites template.
 */
package jp.almedor.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForward;

@StrutsAction(name = "statusesForm", path = "/favorites",
		validate = BoolType.FALSE, scope = ScopeType.REQUEST)
public interface IFavoritesAction {

	@StrutsActionForward(path = "/favorites/partial.ftl")
	String PARTIAL = "partial";
	@StrutsActionForward(path = "/favorites.ftl")
	String FULL = "full";

	/**
	 * Returning partial or full selects the matching template declared above.
	 */
	String perform() throws Exception;

}
