/*
 * Exposes a single status ID as a read-write long property.
 */
package jp.almedor.form;

/**
 * このクラスは、ステータスのお気に入りで入力を受けるフォームです。
 */
public interface IFavoriteForm {

	long getStatusId();

	void setStatusId(long statusId);

}
