package jp.almedor.entity.impl;

import jp.almedor.MethodType;
import jp.almedor.SortOrderType;
import jp.almedor.ViewType;
import jp.almedor.entity.IListRefine;

/**
 * {@link IListRefine} implementation: the state of a list kept in the session, that is which list
 * it is, its page, and the method and sort order last asked for.
 *
 */
public class ListRefineImpl implements IListRefine {
	/**
	 * メソッド。
	 */
	String method_;
	/**
	 * 並び順。
	 */
	String sortOrder_;
	/**
	 * ページ。
	 */
	int page_;
	/**
	 * 表示形態。
	 */
	ViewType viewType_;

	/**
	 * @see IListRefine#getMethod()
	 */
	public String getMethod() {
		return method_;
	}

	/**
	 * @see IListRefine#setMethod(String)
	 */
	public void setMethod(String method) {
		method_ = method;
	}

	/**
	 * Follows the method string; none or an unknown one reads as NONE.
	 *
	 * @see IListRefine#getMethodType()
	 */
	public MethodType getMethodType() {
		return MethodType.find(method_);
	}

	/**
	 * @see IListRefine#getSortOrder()
	 */
	public String getSortOrder() {
		return sortOrder_;
	}

	/**
	 * @see IListRefine#setSortOrder(String)
	 */
	public void setSortOrder(String sortOrder) {
		sortOrder_ = sortOrder;
	}

	/**
	 * Follows the sort order string; none or an unknown one reads as USER_ID.
	 *
	 * @see IListRefine#getSortOrderType()
	 */
	public SortOrderType getSortOrderType() {
		return SortOrderType.find(sortOrder_);
	}

	/**
	 * @see IListRefine#getPage()
	 */
	public int getPage() {
		return page_;
	}

	/**
	 * @see IListRefine#setPage(int)
	 */
	public void setPage(int page) {
		page_ = page;
	}

	/**
	 * Null until the list is named with setViewType.
	 *
	 * @see IListRefine#getViewType()
	 */
	public ViewType getViewType() {
		return viewType_;
	}

	/**
	 * @see IListRefine#setViewType(ViewType)
	 */
	public void setViewType(ViewType viewType) {
		viewType_ = viewType;
	}
}
