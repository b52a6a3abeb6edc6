/*
 * Declares notification preferences: auto-nudge, new-friends and received-direct-message flags,
 * plus a replies setting that can be set as a string or as a RepliesType.
 */
package jp.almedor.form;

import jp.almedor.RepliesType;

public interface INoticesForm {

	boolean isAutoNudge();

	void setAutoNudge(boolean autoNudge);

	String getReplies();

	void setReplies(String replies);

	RepliesType getRepliesType();

	void setRepliesType(RepliesType repliesType);

	boolean isNewFriends();

	void setNewFriends(boolean newFriends);

	boolean isReceiptDirectMessage();

	void setReceiptDirectMessage(boolean receiptDirectMessage);

}
