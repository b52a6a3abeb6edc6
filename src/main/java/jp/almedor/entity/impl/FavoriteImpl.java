package jp.almedor.entity.impl;

import jp.almedor.entity.IFavorite;

import org.seasar.dao.annotation.tiger.Bean;
import org.seasar.dao.annotation.tiger.Id;
import org.seasar.dao.annotation.tiger.IdType;

/**
 * お気に入りを表現する
 *
 */
@Bean(table = "favorites")
public class FavoriteImpl
		implements IFavorite {

	/** @see #getCreatedTime() */
	long createdTime_;

	/** @see #getFavoriteId() */
	long favoriteId_;

	/** @see #getStatusId() */
	long statusId_;

	/** @see #getUserId() */
	long userId_;

	/**
	 * お気に入りを登録・解約した日時を返します。
	 *
	 * @return お気に入りを登録・解約した日時
	 */
	public long getCreatedTime() {
		// One field records the time of either registering or cancelling a favorite, depending on
		// the record.
		return createdTime_;
	}

	/**
	 * お気に入りを登録・解約した日時を設定します。
	 *
	 * @param createdTime お気に入りを登録・解約した日時
	 */
	public void setCreatedTime(long createdTime) {
		this.createdTime_ = createdTime;
	}

	/**
	 * お気に入りのIDを返します。
	 *
	 * @return お気に入りのID
	 */
	public long getFavoriteId() {
		return favoriteId_;
	}

	/**
	 * お気に入りのIDを設定します。
	 *
	 * @param favoriteId お気に入りのID
	 */
	@Id(IdType.IDENTITY)
	public void setFavoriteId(long favoriteId) {
		// favoriteId is an IDENTITY column: the database assigns it on insert, so a value set
		// before inserting is not what gets stored.
		this.favoriteId_ = favoriteId;
	}

	/**
	 * 対象のステータスIDを返します。
	 *
	 * @return 対象のステータスID
	 */
	public long getStatusId() {
		return statusId_;
	}

	/**
	 * 対象のステータスIDを設定します。
	 *
	 * @param statusId 対象のステータスID
	 */
	public void setStatusId(long statusId) {
		this.statusId_ = statusId;
	}

	/**
	 * お気に入りを登録・解約したユーザーのIDを返します。
	 *
	 * @return お気に入りを登録・解約したユーザーのID
	 */
	public long getUserId() {
		return userId_;
	}

	/**
	 * お気に入りを登録・解約したユーザーのIDを設定します。
	 *
	 * @param userId お気に入りを登録・解約したユーザーのID
	 */
	public void setUserId(long userId) {
		this.userId_ = userId;
	}
}
