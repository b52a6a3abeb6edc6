/*
 * Struts form bean for notification preferences: three boolean flags and a replies choice. The
 * choice is set from a string through RepliesType.find and read back through getKey. When nothing
 * is stored, getRepliesType falls back to RepliesType.ALWAYS, so getReplies never dereferences
 * null.
 */
package jp.almedor.form.impl;

import jp.almedor.RepliesType;
import jp.almedor.form.INoticesForm;

import org.seasar.struts.annotation.tiger.StrutsActionForm;

@StrutsActionForm(name = "noticesForm")
public class NoticesFormImpl implements INoticesForm {

	/**
	 * Like the other two flags, this stays false until its setter is called.
	 */
	boolean autoNudge_;

	RepliesType repliesType_;

	boolean newFriends_;

	boolean receiptDirectMessage_;

	public boolean isAutoNudge() {
		return autoNudge_;
	}

	public void setAutoNudge(boolean autoNudge) {
		autoNudge_ = autoNudge;
	}

	public String getReplies() {
		RepliesType repliesType = getRepliesType();
		return repliesType.getKey();
	}

	public void setReplies(String replies) {
		// If find returns null, the field is cleared and later reads fall back to ALWAYS.
		RepliesType repliesType = RepliesType.find(replies);
		setRepliesType(repliesType);
	}

	public RepliesType getRepliesType() {
		return repliesType_ == null ? RepliesType.ALWAYS : repliesType_;
	}

	/**
	 * Public, so callers can set the enum directly; passing null restores the ALWAYS fallback.
	 */
	public void setRepliesType(RepliesType repliesType) {
		repliesType_ = repliesType;
	}

	public boolean isNewFriends() {
		return newFriends_;
	}

	public void setNewFriends(boolean newFriends) {
		newFriends_ = newFriends;
	}
	
	public boolean isReceiptDirectMessage() {
		return receiptDirectMessage_;
	}
	
	public void setReceiptDirectMessage(boolean receiptDirectMessage) {
		receiptDirectMessage_ = receiptDirectMessage;
	}

}
