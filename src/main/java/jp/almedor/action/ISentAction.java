/*
 * Maps /direct_messages/sent to an action on directMessagesForm, reusing the same partial and full
 * templates as the /direct_messages mapping.
 */
package jp.almedor.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForward;

/**
 * 送信済みダイレクトメッセージ・リクエスト
 */
@StrutsAction(
		name = "directMessagesForm",
		path = "/direct_messages/sent",
		validate = BoolType.FALSE,
		scope = ScopeType.REQUEST)
public interface ISentAction {

	@StrutsActionForward(path = "/direct_messages/partial.ftl")
	String PARTIAL = "partial";
	@StrutsActionForward(path = "/direct_messages.ftl")
	String FULL = "full";

	/**
	 * Returning partial or full picks one of the two views declared above.
	 */
	String perform() throws Exception;

}
