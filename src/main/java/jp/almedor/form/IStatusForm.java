/*
 * Declares a status ID, a page number and a partial-render flag as read-write properties.
 */
package jp.almedor.form;

/**
 * このクラスは、ステータス用のディレクトリに関するフォームです。
 */
public interface IStatusForm {

	boolean isPartial();

	void setPartial(boolean partial);

	long getStatusId();

	void setStatusId(long statusId);

	int getPage();

	void setPage(int page);

}
