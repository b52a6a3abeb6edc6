package jp.almedor.entity.impl;

import jp.almedor.entity.IDirectMessage;
import jp.almedor.entity.IUser;

import org.seasar.dao.annotation.tiger.Bean;

/**
 * Entity mapped by S2Dao to the direct_messages table. No @Id is declared here, so an insert does
 * not set the generated directMessageId on it. The sender reference is held alongside
 * senderId, and nothing here keeps the two in step.
 */
@Bean(table = "direct_messages")
public class DirectMessageImpl
		implements IDirectMessage {

	/** @see #getText() */
	String text_;

	/** @see #getDirectMessageId() */
	long directMessageId_;

	/** @see #getRecipientId() */
	long recipientId_;

	/** @see #getSenderId() */
	long senderId_;

	/** @see #getSentTime() */
	long sentTime_;

	/** @see #getSource() */
	String source_;

	/** @see #isSent() */
	boolean sent_;

	/** @see #isInbox() */
	boolean inbox_;

	/** @see #getSender() */
	IUser sender_;

	/**
	 * ダイレクトメッセージの本文を返します。
	 *
	 * @return ダイレクトメッセージの本文
	 */
	public String getText() {
		return text_;
	}

	/**
	 * ダイレクトメッセージの本文を設定します。
	 *
	 * @param text ダイレクトメッセージの本文
	 */
	public void setText(String text) {
		this.text_ = text;
	}

	/**
	 * ダイレクトメッセージのIDを返します。
	 *
	 * @return ダイレクトメッセージのID
	 */
	public long getDirectMessageId() {
		return directMessageId_;
	}

	/**
	 * ダイレクトメッセージのIDを設定します。
	 *
	 * @param directMessageId ダイレクトメッセージのID
	 */
	public void setDirectMessageId(long directMessageId) {
		this.directMessageId_ = directMessageId;
	}

	/**
	 * 送信先ユーザーのIDを返します。
	 *
	 * @return 送信先ユーザーのID
	 */
	public long getRecipientId() {
		return recipientId_;
	}

	/**
	 * 送信先ユーザーのIDを設定します。
	 *
	 * @param recipientId 送信先ユーザーのID
	 */
	public void setRecipientId(long recipientId) {
		this.recipientId_ = recipientId;
	}

	/**
	 * 送信元ユーザーのIDを返します。
	 *
	 * @return 送信元ユーザーのID
	 */
	public long getSenderId() {
		return senderId_;
	}

	/**
	 * 送信元ユーザーのIDを設定します。
	 *
	 * @param senderId 送信元ユーザーのID
	 */
	public void setSenderId(long senderId) {
		this.senderId_ = senderId;
	}

	/**
	 * ダイレクトメッセージを送信した時刻を返します。
	 *
	 * @return ダイレクトメッセージを送信した時刻
	 */
	public long getSentTime() {
		return sentTime_;
	}

	/**
	 * ダイレクトメッセージを送信した時刻を設定します。
	 *
	 * @param sentTime ダイレクトメッセージを送信した時刻
	 */
	public void setSentTime(long sentTime) {
		this.sentTime_ = sentTime;
	}

	/**
	 * 送信元API
	 *
	 * @return 送信元API
	 */
	public String getSource() {
		return source_;
	}

	/**
	 * 送信元API
	 *
	 * @param source 送信元API
	 */
	public void setSource(String source) {
		this.source_ = source;
	}

	/**
	 * 送信済みであるかどうかの状態を返します。
	 *
	 * @return 送信済みであるかどうか
	 */
	public boolean isSent() {
		return sent_;
	}

	/**
	 * 送信済みであるかどうかの状態を設定します。
	 *
	 * @param sent 送信済みであるかどうか
	 */
	public void setSent(boolean sent) {
		this.sent_ = sent;
	}

	/**
	 * Inboxに配置されているかどうかの状態を返します。
	 *
	 * @return Inboxに配置されているかどうか
	 */
	public boolean isInbox() {
		return inbox_;
	}

	/**
	 * Inboxに配置されているかどうかの状態を設定します。
	 *
	 * @param isInbox Inboxに配置されているかどうか
	 */
	public void setInbox(boolean isInbox) {
		this.inbox_ = isInbox;
	}

	/**
	 * 送信元ユーザーのデータを返します。
	 *
	 * @return 送信元ユーザーのデータ
	 */
	public IUser getSender() {
		return sender_;
	}

	/**
	 * 送信元ユーザーのデータを設定します。
	 *
	 * @param user 送信元ユーザーのデータ
	 */
	public void setSender(IUser user) {
		this.sender_ = user;
	}
}
