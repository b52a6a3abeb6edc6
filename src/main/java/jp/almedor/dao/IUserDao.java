/*
 * S2Dao interface for UserImpl rows. Besides the usual insert, update, delete and find, it exposes
 * one-column updates that stamp modifiedTime. It also has paired increment and decrement calls for
 * stored counters (favorites, following, followers, direct messages, statuses), mostly keyed by
 * the user's foreignKey string rather than the numeric userId. Batch variants take id or key
 * arrays.
 */
package jp.almedor.dao;

import jp.almedor.DeviceType;
import jp.almedor.RepliesType;
import jp.almedor.SortOrderType;
import jp.almedor.entity.IUser;
import jp.almedor.entity.impl.UserImpl;

import org.seasar.dao.annotation.tiger.Arguments;
import org.seasar.dao.annotation.tiger.S2Dao;

@S2Dao(bean = UserImpl.class)
public interface IUserDao {

    public int insert(IUser user);

    @Arguments({ "user" })
    public int update(IUser user);

    /**
     * The picture, password and replies updates each bind a modifiedTime argument, so the caller
     * supplies the timestamp.
     */
    @Arguments( { "userId", "serverFileId", "modifiedTime" })
    public int updatePicture(long userId, long serverFileId, long modifiedTime);

    @Arguments( { "userId", "password", "modifiedTime" })
    public int updatePassword(long userId, String password, long modifiedTime);

    @Arguments( { "userId", "repliesType", "modifiedTime" })
    public int updateReplies(long userId, RepliesType repliesType, long modifiedTime);

    /**
     * Separate from update, though both bind the whole bean as user.
     */
    @Arguments({ "user" })
    public int updateFromImportCsv(IUser user);

    /**
     * One call sets the remove flag for every id in the array, to the given boolean value.
     */
    @Arguments( { "userIds", "modifiedTime", "remove" })
    public int updateRemove(long[] userIds, long modifiedTime, boolean remove);

    /**
     * The counter updates below are addressed by foreignKey, not userId; each increment has a
     * matching decrement.
     */
    @Arguments({ "foreignKey" })
    public int updateIncrementFavorites(String foreignKey);

    @Arguments({ "foreignKey" })
    public int updateDecrementFavorites(String foreignKey);

    /**
     * This one decrement is addressed by statusId rather than by a user key.
     */
    @Arguments({ "statusId" })
    public int updateDecrementFavoritesByStatus(long statusId);

    @Arguments({ "foreignKey" })
    public int updateIncrementFollowing(String foreignKey);

    @Arguments({ "foreignKey" })
    public int updateDecrementFollowing(String foreignKey);

    @Arguments({ "foreignKey" })
    public int updateIncrementDirectMessages(String foreignKey);

    @Arguments({ "foreignKey" })
    public int updateDecrementDirectMessages(String foreignKey);

    /**
     * Batch decrement over an id array; no matching batch increment is declared.
     */
    @Arguments({ "userIds" })
    public int updateDecrementAllFollowing(long[] userIds);

    @Arguments({ "foreignKey" })
    public int updateIncrementFollowers(String foreignKey);

    @Arguments({ "foreignKey" })
    public int updateDecrementFollowers(String foreignKey);

    @Arguments({ "userIds" })
    public int updateDecrementAllFollowers(long[] userIds);

    @Arguments({ "foreignKey" })
    public int updateIncrementStatuses(String foreignKey);

    @Arguments({ "foreignKey" })
    public int updateDecrementStatuses(String foreignKey);

    @Arguments({ "userId" })
    public int delete(long userId);

    /**
     * Bulk form of delete, binding the id array under userIds.
     */
    @Arguments({ "userIds" })
    public int deleteAll(long[] userIds);

    @Arguments({ "userId" })
    public IUser find(long userId);

    @Arguments({ "foreignKey" })
    public IUser findByForeignKey(String foreignKey);

    /**
     * Finds a user by a device type and address pair, rather than by any user key.
     */
    @Arguments( { "deviceType", "address" })
    public IUser findByDevice(DeviceType deviceType, String address);

    /**
     * Lists are filtered by the remove flag; this one orders by SortOrderType, while findAllByRand
     * takes no sort argument.
     */
    @Arguments( { "remove", "sortOrderType", "offset", "limit" })
    public IUser[] findAll(boolean remove, SortOrderType sortOrderType, int offset, int limit);

    @Arguments( { "remove", "offset", "limit" })
    public IUser[] findAllByRand(boolean remove, int offset, int limit);

    /**
     * The batch lookups take only a limit, with no offset.
     */
    @Arguments( { "userIds", "limit" })
    public IUser[] findAllByUser(long[] userIds, int limit);

    @Arguments( { "foreignKeys", "limit" })
    public IUser[] findAllByForeignKey(String[] foreignKeys, int limit);
}
