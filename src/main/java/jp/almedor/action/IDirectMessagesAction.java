/*
 * Maps /direct_messages to an action that answers with one of two views, chosen by whether
 * perform() returns partial or full.
 */
package jp.almedor.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForward;

/**
 * ダイレクトメッセージ・リクエスト
 */
@StrutsAction(
		name = "directMessagesForm",
		path = "/direct_messages",
		validate = BoolType.FALSE,
		scope = ScopeType.REQUEST)
public interface IDirectMessagesAction {

	/**
	 * The /direct_messages/sent mapping is backed by these same partial and full templates.
	 */
	@StrutsActionForward(path = "/direct_messages/partial.ftl")
	String PARTIAL = "partial";
	@StrutsActionForward(path = "/direct_messages.ftl")
	String FULL = "full";

	/**
	 * ダイレクトメッセージ・リクエスト
	 *
	 * @return 取得レスポンス
	 * @throws Exception
	 */
	String perform() throws Exception;

}
