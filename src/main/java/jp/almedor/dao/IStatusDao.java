/*
 * S2Dao interface for StatusImpl rows. Timelines are read as pages by offset and limit, either
 * across everyone, for one user, that user's favorites and replies, or that user together with
 * friends. Single rows are read by status id or user id.
 */
package jp.almedor.dao;

import jp.almedor.RepliesType;
import jp.almedor.entity.IStatus;
import jp.almedor.entity.impl.StatusImpl;

import org.seasar.dao.annotation.tiger.Arguments;
import org.seasar.dao.annotation.tiger.S2Dao;

@S2Dao(bean = StatusImpl.class)
public interface IStatusDao {

    public int insert(IStatus status);

    /**
     * Updates one status by id, separate from the parameterless delete below.
     */
    @Arguments({ "statusId" })
    public int updateRemove(long statusId);

    /**
     * No parameters are bound, so any row choice lives in the SQL only.
     */
    public int delete();

    @Arguments({ "statusId" })
    public IStatus find(long statusId);

    @Arguments({ "userId" })
    public IStatus findByUser(long userId);

    /**
     * Like findByUser, this takes only userId and returns a single status, not an array.
     */
    @Arguments({ "userId" })
    public IStatus findRecent(long userId);

    @Arguments({ "offset", "limit" })
    public IStatus[] findAll(int offset, int limit);

    @Arguments({ "userId", "offset", "limit" })
    public IStatus[] findAllFavorite(long userId, int offset, int limit);

    @Arguments({ "userId", "offset", "limit" })
    public IStatus[] findAllReply(long userId, int offset, int limit);

    @Arguments({ "userId", "offset", "limit" })
    public IStatus[] findAllSingle(long userId, int offset, int limit);

    /**
     * The only timeline that also binds a RepliesType, next to userId and the paging values.
     */
    @Arguments( { "userId", "repliesType", "offset", "limit" })
    public IStatus[] findAllWithFriends(long userId, RepliesType repliesType, int offset, int limit);
}
