/*
 * Listing options: method and sort order set as strings, a page number, and a ViewType.
 */
package jp.almedor.entity;

import jp.almedor.MethodType;
import jp.almedor.SortOrderType;
import jp.almedor.ViewType;

public interface IListRefine {

    String getMethod();

    void setMethod(String method);

    /**
     * MethodType and SortOrderType have getters only; callers set the string forms.
     */
    MethodType getMethodType();

    String getSortOrder();

    void setSortOrder(String sortOrder);

    SortOrderType getSortOrderType();

    int getPage();

    void setPage(int page);

    ViewType getViewType();

    void setViewType(ViewType viewType);
}
