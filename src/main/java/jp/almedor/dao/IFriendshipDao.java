/*
 * S2Dao interface for FriendshipImpl rows, each linking an activeId to a passiveId; lists run from
 * either side, as following lists keyed by activeId or follower lists keyed by passiveId.
 */
package jp.almedor.dao;

import jp.almedor.DeviceType;
import jp.almedor.entity.IFriendship;
import jp.almedor.entity.impl.FriendshipImpl;

import org.seasar.dao.annotation.tiger.Arguments;
import org.seasar.dao.annotation.tiger.S2Dao;

@S2Dao(bean = FriendshipImpl.class)
public interface IFriendshipDao {

    public int insert(IFriendship friendship);

    /**
     * The notify flag is bound with the activeId and passiveId pair.
     */
    @Arguments( { "activeId", "passiveId", "notify" })
    public int updateNotify(long activeId, long passiveId, boolean notify);

    @Arguments({ "friendship" })
    public int delete(IFriendship friendship);

    @Arguments( { "activeId", "passiveId" })
    public IFriendship find(long activeId, long passiveId);

    @Arguments( { "activeId", "offset", "limit" })
    public IFriendship[] findAllFollowing(long activeId, int offset, int limit);

    /**
     * Adds a passiveIds array to the following list, so the same offset and limit paging applies
     * to a given set of other users.
     */
    @Arguments( { "activeId", "passiveIds", "offset", "limit" })
    public IFriendship[] findAllFollowingBy(long activeId, long[] passiveIds, int offset, int limit);

    @Arguments( { "passiveId", "offset", "limit" })
    public IFriendship[] findAllFollower(long passiveId, int offset, int limit);

    /**
     * Unlike the other list queries, this one takes no offset; it is bounded by a friendshipId
     * value plus limit, and it also binds a DeviceType.
     */
    @Arguments( { "passiveId", "deviceType", "friendshipId", "limit" })
    public IFriendship[] findAllFollowerByDevice(long passiveId, DeviceType deviceType,
            long friendshipId, int limit);

    /**
     * Follower-side counterpart of findAllFollowingBy: passiveId is fixed and the activeIds array
     * narrows the list.
     */
    @Arguments( { "passiveId", "activeIds", "offset", "limit" })
    public IFriendship[] findAllFollowerBy(long passiveId, long[] activeIds, int offset, int limit);
}
