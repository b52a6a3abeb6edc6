/*
 * Maps /account/picture to a profile-picture update action whose declared success forward renders
 * the iframe transport template.
 */
package jp.almedor.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForward;

@StrutsAction(
		name = "pictureForm",
		path = "/account/picture",
		validate = BoolType.FALSE,
		scope = ScopeType.REQUEST)
public interface IPictureAction {

	/**
	 * Shares /iframeTransport.ftl with the account create and import mappings.
	 */
	@StrutsActionForward(path = "/iframeTransport.ftl")
	String SUCCESS = "success";

	/**
	 * プロファイル画像更新リクエスト
	 *
	 * @return 取得レスポンス
	 * @throws Exception
	 */
	String perform() throws Exception;

}
