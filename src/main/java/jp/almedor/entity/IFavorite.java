/*
 * Favorite linking a status id to a user id, with its creation time.
 */
package jp.almedor.entity;

public interface IFavorite {

    long getCreatedTime();

    void setCreatedTime(long createdTime);

    long getFavoriteId();

    void setFavoriteId(long favoriteId);

    long getStatusId();

    void setStatusId(long statusId);

    long getUserId();

    void setUserId(long userId);
}
