/*
 * Declares read-write properties for one direct message: its ID, text, source, a foreign key and a
 * sent flag.
 */
package jp.almedor.form;

public interface IDirectMessageForm {

	long getDirectMessageId();

	void setDirectMessageId(long directMessageId);

	boolean isSent();

	void setSent(boolean sent);

	String getSource();

	void setSource(String source);

	String getText();

	void setText(String text);

	String getForeignKey();

	void setForeignKey(String foreignKey);

}
