/*
 * Exposes the status text, its source string and a status ID as read-write properties.
 */
package jp.almedor.form;

/**
 * このクラスは、ステータスの更新で入力を受けるフォームです。
 */
public interface IUpdateStatusForm {

	String getSource();

	void setSource(String source);

	String getStatus();

	void setStatus(String status);

	long getStatusId();

	void setStatusId(long statusId);

}
