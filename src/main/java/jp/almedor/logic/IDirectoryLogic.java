/*
 * Declares the user directory operations. Users can be looked up one at a time by id, foreign key
 * or device address, or many at a time by id or foreign-key arrays. Paged and random listings are
 * filtered on the remove flag. The interface also covers creating normal and temporary users,
 * raising and lowering per-user counters, and marking users removed or updating their fields.
 */
package jp.almedor.logic;

import jp.almedor.DeviceType;
import jp.almedor.RepliesType;
import jp.almedor.SortOrderType;
import jp.almedor.entity.IUser;
import jp.almedor.exception.ApplicationException;

public interface IDirectoryLogic {

	public IUser getUser(long userId);

	public IUser getUserByForeignKey(String foreignKey);

	public IUser getUserByDevice(DeviceType deviceType, String address);

	/**
	 * remove is the remove flag the users must have; offset and limit page the result.
	 */
	public IUser[] getUsers(boolean remove, SortOrderType sort, int offset, int limit);

	public IUser[] getUsers(long[] userIds);

	public IUser[] getUsers(String[] foreignKeys);

	/**
	 * Takes the same remove filter and paging as the sorted getUsers, but no sort order.
	 */
	public IUser[] getRandUsers(boolean remove, int offset, int limit);

	public IUser createUser (
			String displayName,
			String foreignKey,
			String password,
			String email,
			long serverFileId,
			String location,
			String timeZoneId,
			String description,
			long creatorId) throws ApplicationException;

	public IUser createTemporaryUser();

	/**
	 * Each counter method takes a string key and returns an int; only decrementFavoritesByStatus
	 * takes a status id instead.
	 */
	public int decrementFavorites(String key);

	public int decrementFavoritesByStatus(long statusId);

	public int decrementFollower(String key);

	public int decrementFollowing(String key);

	public int decrementStatus(String key);

	public int decrementDirectMessages(String key);

	public int incrementFavorite(String key);

	public int incrementFollower(String key);

	public int incrementFollowing(String key);

	public int incrementStatus(String key);

	public int incrementDirectMessages(String key);

	/**
	 * Batch forms of the follower and following decrements, applied to every id in userIds.
	 */
	public int decrementAllFollower(long[] userIds);

	public int decrementAllFollowing(long[] userIds);

	public int removeUser(long userId);

	public int removeUsers(long[] userIds);

	public int updateUser(IUser user) throws ApplicationException;

	public int updateUserFromImportCsv(IUser user) throws ApplicationException;

	public int updateUserFromSettings(IUser user) throws ApplicationException;

	public int updatePassword(long userId, String password);

	public int updatePicture(long userId, long pictureId);

	public int updateReplies(long userId, RepliesType type);

	public int updateRemove(long[] userIds);

}
