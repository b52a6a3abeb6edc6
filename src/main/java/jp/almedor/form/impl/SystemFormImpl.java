/*
 * Request parameters of the system administration screen: the method, which config page to show, a
 * sort order, the page, the partial flag and a user id. Config and sort order arrive as strings
 * and are kept as SystemConfigType and SortOrderType.
 */
package jp.almedor.form.impl;

import jp.almedor.MethodType;
import jp.almedor.SortOrderType;
import jp.almedor.SystemConfigType;
import jp.almedor.form.ISystemForm;

import org.seasar.struts.annotation.tiger.StrutsActionForm;

/**
 * このクラスは、システム管理画面の表示を指定するフォームです。
 */
@StrutsActionForm(name = "systemForm")
public class SystemFormImpl implements ISystemForm {

	MethodType methodType_ = MethodType.NONE;

	/**
	 * Null until a config is set; getConfigType then reports SYSTEM.
	 */
	SystemConfigType configType_;

	/**
	 * Starts as USER_ID so getSortOrder can read a key before any sortOrder parameter arrives.
	 */
	SortOrderType sortOrderType_ = SortOrderType.USER_ID;

	int page_;

	boolean partial_;

	long userId_;

	public String getMethod() {
		return methodType_.getKey();
	}

	public void setMethod(String method) {
		methodType_ = MethodType.find(method);
	}

	public MethodType getMethodType() {
		return methodType_;
	}

	public String getConfig() {
		// Goes through getConfigType, so with no config set the SYSTEM forward is returned rather
		// than a NullPointerException.
		return getConfigType().getForward();
	}

	public void setConfig(String config) {
		configType_ = SystemConfigType.find(config);
	}

	public SystemConfigType getConfigType() {
		return configType_ == null ? SystemConfigType.SYSTEM : configType_;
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

	public String getSortOrder() {
		return sortOrderType_.getKey();
	}

	public void setSortOrder(String sortOrder) {
		sortOrderType_ = SortOrderType.find(sortOrder);
	}

	public SortOrderType getSortOrderType() {
		return sortOrderType_;
	}

	public long getUserId() {
		return userId_;
	}

	public void setUserId(long userId) {
		userId_ = userId;
	}

}
