package jp.almedor.entity.impl;

import jp.almedor.entity.IFriendship;
import jp.almedor.entity.IUser;

import org.seasar.dao.annotation.tiger.Bean;
import org.seasar.dao.annotation.tiger.Id;
import org.seasar.dao.annotation.tiger.IdType;
import org.seasar.framework.container.annotation.tiger.Binding;
import org.seasar.framework.container.annotation.tiger.BindingType;

/**
 * Entity mapped to the friendships table, where active is the acting user and passive the user
 * acted upon. The identity annotation sits on the getter here.
 */
@Bean(table = "friendships")
public class FriendshipImpl
		implements IFriendship {

	/** @see #getActiveId() */
	long activeId_;

	/** @see #getFriendshipId() */
	long friendshipId_;

	/** @see #getPassiveId() */
	long passiveId_;

	/** @see #isNotify() */
	boolean notify_;

	/** @see #getFollowing() */
	IFriendship following_;

	/** @see #getFollower() */
	IFriendship follower_;

	/** @see #getActive() */
	IUser active_;

	/** @see #getPassive() */
	IUser passive_;

	/**
	 * 主体のユーザーIDを返します。
	 *
	 * @return 主体のユーザーID
	 */
	public long getActiveId() {
		return activeId_;
	}

	/**
	 * 主体のユーザーIDを設定します。
	 *
	 * @param activeId 主体のユーザーID
	 */
	public void setActiveId(long activeId) {
		this.activeId_ = activeId;
	}

	/**
	 * フレンドシップIDを返します。
	 *
	 * @return フレンドシップID
	 */
	@Id(IdType.IDENTITY)
	public long getFriendshipId() {
		// An IDENTITY column: the database assigns the id on insert.
		return friendshipId_;
	}

	/**
	 * フレンドシップIDを設定します。
	 *
	 * @param friendshipId フレンドシップID
	 */
	public void setFriendshipId(long friendshipId) {
		this.friendshipId_ = friendshipId;
	}

	/**
	 * 客体のユーザーIDを返します。
	 *
	 * @return 客体のユーザーID
	 */
	public long getPassiveId() {
		return passiveId_;
	}

	/**
	 * 客体のユーザーIDを設定します。
	 *
	 * @param passiveId 客体のユーザーID
	 */
	public void setPassiveId(long passiveId) {
		this.passiveId_ = passiveId;
	}

	/**
	 * アップデートをTwitterのトップページや携帯電話で確認したいかどうかの状態を返します。
	 *
	 * @return アップデートをTwitterのトップページや携帯電話で確認したいかどうか
	 */
	public boolean isNotify() {
		return notify_;
	}

	/**
	 * アップデートをTwitterのトップページや携帯電話で確認したいかどうかの状態を設定します。
	 *
	 * @param notify アップデートをTwitterのトップページや携帯電話で確認したいかどうか
	 */
	public void setNotify(boolean notify) {
		this.notify_ = notify;
	}

	/**
	 * <code>active</code>から見た<code>passive</code>との関係を返します。
	 *
	 * @return <code>active</code>から見た<code>passive</code>との関係
	 */
	public IFriendship getFollowing() {
		return following_;
	}

	/**
	 * <code>active</code>から見た<code>passive</code>との関係を設定します。
	 *
	 * @param following <code>active</code>から見た<code>passive</code>との関係
	 */
	@Binding(bindingType = BindingType.NONE)
	public void setFollowing(IFriendship following) {
		// BindingType.NONE stops the container from injecting this property. following, follower,
		// active and passive are all left for the caller to fill, and they can be null.
		this.following_ = following;
	}

	/**
	 * <code>passive</code>から見た<code>active</code>との関係を返します。
	 *
	 * @return <code>passive</code>から見た<code>active</code>との関係
	 */
	public IFriendship getFollower() {
		return follower_;
	}

	/**
	 * <code>passive</code>から見た<code>active</code>との関係を設定します。
	 *
	 * @param follower <code>passive</code>から見た<code>active</code>との関係
	 */
	@Binding(bindingType = BindingType.NONE)
	public void setFollower(IFriendship follower) {
		this.follower_ = follower;
	}

	/**
	 * 主体のユーザーを返します。
	 *
	 * @return 主体のユーザー
	 */
	public IUser getActive() {
		return active_;
	}

	/**
	 * 主体のユーザーを設定します。
	 *
	 * @param active 主体のユーザー
	 */
	@Binding(bindingType = BindingType.NONE)
	public void setActive(IUser active) {
		this.active_ = active;
	}

	/**
	 * 客体のユーザーを返します。
	 *
	 * @return 客体のユーザー
	 */
	public IUser getPassive() {
		return passive_;
	}

	/**
	 * 客体のユーザーを設定します。
	 *
	 * @param passive 客体のユーザー
	 */
	@Binding(bindingType = BindingType.NONE)
	public void setPassive(IUser passive) {
		this.passive_ = passive;
	}
}
