/*
 * Follow link from an active user to a passive one, with a notify flag. It can also hold the
 * linked user objects and related friendship records.
 */
package jp.almedor.entity;

public interface IFriendship {

    long getFriendshipId();

    void setFriendshipId(long friendshipId);

    long getActiveId();

    void setActiveId(long activeId);

    long getPassiveId();

    void setPassiveId(long passiveId);

    boolean isNotify();

    void setNotify(boolean notify);

    /**
     * Each friendship can nest further friendships as following and follower, beside the bare ids.
     */
    IFriendship getFollowing();

    void setFollowing(IFriendship following);

    IFriendship getFollower();

    void setFollower(IFriendship follower);

    IUser getActive();

    void setActive(IUser active);

    IUser getPassive();

    void setPassive(IUser passive);
}
