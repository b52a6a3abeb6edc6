/*
 * Maps /direct_messages/send to a send action on directMessageForm, shared with
 * /direct_messages/remove, with request scope and Struts validation off.
 */
package jp.almedor.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;

@StrutsAction(
		name = "directMessageForm",
		path = "/direct_messages/send",
		validate = BoolType.FALSE,
		scope = ScopeType.REQUEST)
public interface ISendDirectMessageAction {

	/**
	 * ダイレクトメッセージ送信・リクエスト
	 * @return 取得レスポンス
	 * @throws Exception
	 */
	String perform() throws Exception;

}
