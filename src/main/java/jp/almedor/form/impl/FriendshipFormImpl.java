/*
 * Request parameters for naming a friend and paging the friend list: the friend's foreign key, the
 * method as a MethodType, the page and the partial flag.
 */
package jp.almedor.form.impl;

import jp.almedor.MethodType;
import jp.almedor.form.IFriendshipForm;

import org.seasar.struts.annotation.tiger.StrutsActionForm;

/**
 * このクラスは、フレンドの指定と一覧の表示を受けるフォームです。
 */
@StrutsActionForm(name = "friendshipForm")
public class FriendshipFormImpl implements IFriendshipForm {

	String foreignKey_;

	/**
	 * Starts as NONE so getMethod can read a key before any method parameter arrives.
	 */
	MethodType methodType_ = MethodType.NONE;

	int page_;

	boolean partial_;

	public String getForeignKey() {
		return foreignKey_;
	}

	public void setForeignKey(String foreignKey) {
		foreignKey_ = foreignKey;
	}

	public String getMethod() {
		return methodType_.getKey();
	}

	public void setMethod(String method) {
		// setMethod and setMethodType write the same field, so whichever runs last decides the
		// method.
		methodType_ = MethodType.find(method);
	}

	public MethodType getMethodType() {
		return methodType_;
	}

	public void setMethodType(MethodType methodType) {
		methodType_ = methodType;
	}

	public int getPage() {
		return page_;
	}

	public void setPage(int page) {
		page_ = page;
	}

	public boolean isPartial() {
		return partial_;
	}

	public void setPartial(boolean partial) {
		partial_ = partial;
	}

}
