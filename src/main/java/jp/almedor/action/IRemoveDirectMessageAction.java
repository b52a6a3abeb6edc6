/*
 * Maps /direct_messages/remove to a delete action on directMessageForm, the singular form bean
 * shared with /direct_messages/send; no forwards are declared.
 */
package jp.almedor.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;

@StrutsAction(
		name = "directMessageForm",
		path = "/direct_messages/remove",
		validate = BoolType.FALSE,
		scope = ScopeType.REQUEST)
public interface IRemoveDirectMessageAction {

	/**
	 * ダイレクトメッセージ削除リクエスト
	 *
	 * @return 取得レスポンス
	 * @throws Exception
	 */
	String perform() throws Exception;

}
