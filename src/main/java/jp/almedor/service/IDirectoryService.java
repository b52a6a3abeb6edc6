/*
 * Declares the user-directory operations that DirectoryServiceImpl fulfils: account creation,
 * session login and logout, user lookup by numeric id or foreign key, paged and random listings,
 * removal, profile updates, and per-user counters raised or lowered by foreign key.
 */
package jp.almedor.service;

import jp.almedor.RepliesType;
import jp.almedor.SortOrderType;
import jp.almedor.entity.IServerFile;
import jp.almedor.entity.IUser;
import jp.almedor.exception.ApplicationException;

public interface IDirectoryService {

	/**
	 * In DirectoryServiceImpl, a true cache flag makes an already-known id fail with
	 * ApplicationException, and the logged-in user is recorded as creator.
	 */
	IUser createUser(String name, String id, String password, String email,
			IServerFile serverFile, String location, String timeZone,
			String description, boolean cache) throws ApplicationException;

	IUser createTemporaryUser();

	IUser login(String id, String password, boolean admin);

	void logout();

	IUser getLoginUser();

	IUser getUser(long userId);

	IUser getUser(String foreignKey);

	/**
	 * The page is multiplied by the viewer's line count to give the offset, and one row beyond a
	 * page is requested.
	 */
	IUser[] getUsers(boolean remove, SortOrderType sort, int page);

	IUser[] getUsers(long[] userIds);

	IUser[] getUsers(String[] ids);

	IUser[] getRandUsers();

	int removeUser(long userId) throws ApplicationException;

	int removeUsers(long[] userIds);

	int updateUser(IUser user) throws ApplicationException;

	int updateUserFromImportCsv(IUser user) throws ApplicationException;

	int updateUserFromSettings(IUser user) throws ApplicationException;

	int updateReplies(RepliesType replies);

	int updatePassword(String password);

	int updatePicture(long serverFileId);

	int incrementFavorite(String id);

	int incrementFollower(String id);

	int incrementFollowing(String id);

	int incrementStatus(String id);

	int incrementDirectMessages(String id);

	int decrementFavorites(String id);

	int decrementFavoritesByStatus(long statusId);

	int decrementFollower(String id);

	int decrementFollowing(String id);

	int decrementStatus(String id);

	int decrementDirectMessages(String id);

}
