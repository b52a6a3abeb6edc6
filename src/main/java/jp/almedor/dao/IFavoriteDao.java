/*
 * S2Dao interface for FavoriteImpl rows, each pairing a status id with a user id.
 */
package jp.almedor.dao;

import jp.almedor.entity.IFavorite;
import jp.almedor.entity.impl.FavoriteImpl;

import org.seasar.dao.annotation.tiger.Arguments;
import org.seasar.dao.annotation.tiger.S2Dao;

@S2Dao(bean = FavoriteImpl.class)
public interface IFavoriteDao {

    public int insert(IFavorite favorite);

    @Arguments({ "statusId", "userId" })
    public int delete(long statusId, long userId);

    @Arguments({ "statusId", "userId" })
    public IFavorite findFavorite(long statusId, long userId);

    /**
     * One call covers many statuses for a single user, since statusIds is bound as a whole array
     * under one name, with limit capping the rows returned.
     */
    @Arguments({ "statusIds", "userId", "limit" })
    public IFavorite[] findAllFavorite(long[] statusIds, long userId, int limit);
}
