/*
 * Struts form bean that stores one direct message's ID, text, source, foreign key and sent flag in
 * plain fields. Each getter returns exactly what its setter stored.
 */
package jp.almedor.form.impl;

import jp.almedor.form.IDirectMessageForm;

import org.seasar.struts.annotation.tiger.StrutsActionForm;

/**
 * このクラスは、ダイレクトメッセージ用のディレクトリに関するフォームです。
 */
@StrutsActionForm(name = "directMessageForm")
public class DirectMessageFormImpl implements IDirectMessageForm {

	/**
	 * Starts at 0 until set, since primitive fields begin at zero.
	 */
	long directMessageId_;

	String foreignKey_;

	/**
	 * Stays false until setSent is called.
	 */
	boolean sent_;

	/**
	 * Null until set; no trimming or default is applied, and the same holds for text_.
	 */
	String source_;

	String text_;

	@Override
	public long getDirectMessageId() {
		return directMessageId_;
	}

	@Override
	public void setDirectMessageId(long directMessageId) {
		directMessageId_ = directMessageId;
	}

	@Override
	public String getForeignKey() {
		return foreignKey_;
	}

	@Override
	public boolean isSent() {
		return sent_;
	}

	@Override
	public void setSent(boolean sent) {
		sent_ = sent;
	}

	@Override
	public String getSource() {
		return source_;
	}

	@Override
	public String getText() {
		return text_;
	}

	@Override
	public void setForeignKey(String foreignKey) {
		foreignKey_ = foreignKey;
	}

	@Override
	public void setSource(String source) {
		source_ = source;
	}

	@Override
	public void setText(String text) {
		text_ = text;
	}

}
