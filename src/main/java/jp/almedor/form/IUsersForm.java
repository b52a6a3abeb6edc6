/*
 * Exposes one integer offset as a read-write property.
 */
package jp.almedor.form;

/**
 * このクラスは、ユーザー用のディレクトリに関するフォームです。
 */
public interface IUsersForm {

	int getOffset();

	void setOffset(int offset);

}
