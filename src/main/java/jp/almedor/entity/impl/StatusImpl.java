package jp.almedor.entity.impl;

import jp.almedor.entity.IFavorite;
import jp.almedor.entity.IStatus;
import jp.almedor.entity.IUser;

import org.seasar.dao.annotation.tiger.Bean;
import org.seasar.dao.annotation.tiger.Id;
import org.seasar.dao.annotation.tiger.IdType;
import org.seasar.framework.container.annotation.tiger.Binding;
import org.seasar.framework.container.annotation.tiger.BindingType;

/**
 * Entity mapped to the statuses table. The favorite, sender and reference sender objects are
 * attached for display beside the ids and are not columns.
 */
@Bean(table = "statuses")
public class StatusImpl
		implements IStatus {

	/** @see #getStatusId() */
	long statusId_;

	/** @see #getBody() */
	String body_;

	/** @see #getSource() */
	String source_;

	/** @see #getReferenceId() */
	long referenceId_;

	/** @see #getReferenceSenderId() */
	long referenceSenderId_;

	/** @see #getSenderId() */
	long senderId_;

	/** @see #getSentTime() */
	long sentTime_;

	/** @see #isOpen() */
	boolean open_;

	/** @see #isRemove() */
	boolean remove_;

	/** @see #getFavorite() */
	IFavorite favorite_;

	/** @see #getSender() */
	IUser sender_;

	/** @see #getReferenceSender() */
	IUser referenceSender_;

	/**
	 * ステータスIDを返します。
	 *
	 * @return ステータスID
	 */
	@Id(IdType.IDENTITY)
	public long getStatusId() {
		return statusId_;
	}

	/**
	 * ステータスIDを設定します。
	 *
	 * @param statusId ステータスID
	 */
	public void setStatusId(long statusId) {
		this.statusId_ = statusId;
	}

	/**
	 * 本文を返します。
	 *
	 * @return 本文
	 */
	public String getBody() {
		return body_;
	}

	/**
	 * 本文を設定します。
	 *
	 * @param body 本文
	 */
	public void setBody(String body) {
		this.body_ = body;
	}

	/**
	 * 送信元APIを返します。
	 *
	 * @return 送信元API
	 */
	public String getSource() {
		return source_;
	}

	/**
	 * 送信元APIを設定します。
	 *
	 * @param source 送信元API
	 */
	public void setSource(String source) {
		this.source_ = source;
	}

	/**
	 * 返信先ステータスのIDを返します。
	 *
	 * @return 返信先ステータスのID
	 */
	public long getReferenceId() {
		return referenceId_;
	}

	/**
	 * 返信先ステータスのIDを設定します。
	 *
	 * @param referenceId 返信先ステータスのID
	 */
	public void setReferenceId(long referenceId) {
		this.referenceId_ = referenceId;
	}

	/**
	 * 返信先ユーザーのIDを返します。
	 *
	 * @return 返信先ユーザーのID
	 */
	public long getReferenceSenderId() {
		return referenceSenderId_;
	}

	/**
	 * 返信先ユーザーのIDを設定します。
	 *
	 * @param referenceSenderId 返信先ユーザーのID
	 */
	public void setReferenceSenderId(long referenceSenderId) {
		this.referenceSenderId_ = referenceSenderId;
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
	 * 送信した時刻を返します。
	 *
	 * @return 送信した時刻
	 */
	public long getSentTime() {
		return sentTime_;
	}

	/**
	 * 送信した時刻を設定します。
	 *
	 * @param sentTime 送信した時刻
	 */
	public void setSentTime(long sentTime) {
		this.sentTime_ = sentTime;
	}

	/**
	 * 公開されているかどうかかどうかの状態を返します。
	 *
	 * @return 公開されているかどうか
	 */
	public boolean isOpen() {
		return open_;
	}

	/**
	 * 公開されているかどうかかどうかの状態を設定します。
	 *
	 * @param open 公開されているかどうか
	 */
	public void setOpen(boolean open) {
		this.open_ = open;
	}

	/**
	 * 削除されているかどうかかどうかの状態を返します。
	 *
	 * @return 削除されているかどうか
	 */
	public boolean isRemove() {
		return remove_;
	}

	/**
	 * 削除されているかどうかかどうかの状態を設定します。
	 *
	 * @param remove 削除されているかどうか
	 */
	public void setRemove(boolean remove) {
		this.remove_ = remove;
	}

	/**
	 * ログインユーザーのお気に入りを返します。
	 *
	 * @return ログインユーザーのお気に入り
	 */
	public IFavorite getFavorite() {
		return favorite_;
	}

	/**
	 * ログインユーザーのお気に入りを設定します。
	 *
	 * @param favorite ログインユーザーのお気に入り
	 */
	@Binding(bindingType = BindingType.NONE)
	public void setFavorite(IFavorite favorite) {
		this.favorite_ = favorite;
	}

	/**
	 * 送信元ユーザーを返します。
	 *
	 * @return 送信元ユーザー
	 */
	public IUser getSender() {
		return sender_;
	}

	/**
	 * 送信元ユーザーを設定します。
	 *
	 * @param sender 送信元ユーザー
	 */
	@Binding(bindingType = BindingType.NONE)
	public void setSender(IUser sender) {
		this.sender_ = sender;
	}

	/**
	 * 返信先ユーザーを返します。
	 *
	 * @return 返信先ユーザー
	 */
	public IUser getReferenceSender() {
		return referenceSender_;
	}

	/**
	 * 返信先ユーザーを設定します。
	 *
	 * @param referenceSender 返信先ユーザー
	 */
	@Binding(bindingType = BindingType.NONE)
	public void setReferenceSender(IUser referenceSender) {
		this.referenceSender_ = referenceSender;
	}
}
