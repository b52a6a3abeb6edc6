/*
 * Fronts IDirectoryLogic with a small in-memory user cache and the HTTP session login. Every read
 * by numeric id or foreign key checks the two maps first, falls back to the logic component and
 * then caches what came back. Login stores only the foreign key in the session, and getLoginUser
 * resolves it again through that cache on each call. The session and the logic component are
 * fetched from the singleton S2Container on every use and are not held in fields. Counter and
 * update methods pass straight through to the logic.
 */
package jp.almedor.service.impl;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

import jp.almedor.ISessionConst;
import jp.almedor.RepliesType;
import jp.almedor.SortOrderType;
import jp.almedor.entity.IServerFile;
import jp.almedor.entity.IUser;
import jp.almedor.exception.ApplicationException;
import jp.almedor.interceptor.CsrfInterceptor;
import jp.almedor.logic.IDirectoryLogic;
import jp.almedor.service.IDirectoryService;

import org.seasar.framework.container.S2Container;
import org.seasar.framework.container.factory.SingletonS2ContainerFactory;

public class DirectoryServiceImpl implements IDirectoryService {

	/**
	 * Both maps index the same user objects and are filled and emptied together; this one is keyed
	 * by user id, the next by foreign key.
	 */
	Map<Long, IUser> userMapByPK_ = new HashMap<Long, IUser>();
	Map<String, IUser> userMapByFK_ = new HashMap<String, IUser>();

	/**
	 * An entry is added only when the user id is absent, so an already cached object is never
	 * replaced by a newer one; null users from failed lookups are skipped.
	 */
	void cacheUser(IUser user) {
		if (user != null && fetchUser(user.getUserId()) == null) {
			userMapByPK_.put(user.getUserId(), user);
			userMapByFK_.put(user.getForeignKey(), user);
		}
	}

	void cacheUsers(IUser[] userList) {
		for (IUser user : userList) {
			cacheUser(user);
		}
	}

	void purgeAllUser() {
		userMapByPK_.clear();
		userMapByFK_.clear();
	}

	/**
	 * The foreign key is read from the cached object before it is dropped, since that is the only
	 * way to find the second map's entry.
	 */
	void purgeUser(long userId) {
		IUser user = userMapByPK_.get(userId);
		userMapByPK_.remove(userId);
		if (user != null) {
			String foreignKey = user.getForeignKey();
			userMapByFK_.remove(foreignKey);
		}
	}

	IUser fetchUser(long userId) {
		return userMapByPK_.get(userId);
	}

	IUser fetchUser(String foreignKey) {
		return userMapByFK_.get(foreignKey);
	}

	// Public
	// ----------------------------------------------------------------
	public IUser createUser(String name, String id, String password,
			String email, IServerFile serverFile, String location,
			String timeZone, String description, boolean cache)
			throws ApplicationException {
		// The id is checked through getUser(String), which treats it as a foreign key; when cache
		// is false no duplicate check happens here.
		if (cache) {
			IUser user = getUser(id);
			if (user != null) {
				throw new ApplicationException("");
			}
		}
		// Zero is passed to the logic when no picture file is given.
		long serverFileId = 0;
		if (serverFile != null) {
			serverFileId = serverFile.getServerFileId();
		}
		// A non-removed user must already be logged in, because the creator id is taken from
		// getLoginUser.
		long creatorId = getLoginUser().getUserId();
		IUser result = getDirectoryLogic().createUser(name, id, password,
				email, serverFileId, location, timeZone, description, creatorId);
		return result;
	}

	public IUser createTemporaryUser() {
		return getDirectoryLogic().createTemporaryUser();
	}

	public IUser login(String foreignKey, String password, boolean admin) {
		IUser user = getLoginUser();
		if (user != null) {
			// An existing session is reused: any login satisfies a non-admin request, but an admin
			// request needs the current user to be an administrator, else credentials are checked
			// again.
			if (admin == false || admin && user.isAdministrator()) {
				return user;
			}
		}
		user = fetchUser(foreignKey);
		if (user == null) {
			user = getDirectoryLogic().getUserByForeignKey(foreignKey);
			cacheUser(user);
		}
		if (user != null) {
			// Passwords are compared as exact strings, so case and whitespace matter.
			if (password.compareTo(user.getPassword()) == 0) {
				if (admin == false || admin && user.isAdministrator()) {
					// Only the foreign key goes into the session; the user object is resolved
					// again on each request through getUser.
					getSession().setAttribute(ISessionConst.S_LOGIN, user.getForeignKey());
					// クロスサイトリクエストフォージェリー（CSRF）対策のtoken,ticket
					CsrfInterceptor.setCsrfTicket(user);
					return user;
				}
			}
		}
		// Unknown users, wrong passwords and non-admins asking for admin login all return null
		// without touching the session.
		return null;
	}

	public void logout() {
		getSession().removeAttribute(ISessionConst.S_LOGIN);
	}

	public IUser getLoginUser() {
		String foreignKey = (String) getSession().getAttribute(ISessionConst.S_LOGIN);
		// 退会済みのユーザーは未ログイン扱いにする
		IUser user = getUser(foreignKey);
		if (user != null) {
			if (user.isRemove()) {
				user = null;
			}
		}
		return user;
	}

	public IUser getUser(long userId) {
		IUser user = fetchUser(userId);
		if (user == null) {
			user = getDirectoryLogic().getUser(userId);
			cacheUser(user);
		}
		return user;
	}

	public IUser getUser(String foreignKey) {
		// Null or empty keys return null without querying the logic or the cache.
		if (foreignKey != null && foreignKey.length() > 0) {
			IUser user = fetchUser(foreignKey);
			if (user == null) {
				user = getDirectoryLogic().getUserByForeignKey(foreignKey);
				cacheUser(user);
			}
			return user;
		} else {
			return null;
		}
	}

	public IUser[] getUsers(boolean remove, SortOrderType sort, int page) {
		IUser user = getLoginUser();
		// Ten rows per page is used when nobody is logged in. For example, a user with 20 view
		// lines asking for page 2 gets offset 40 and 21 rows.
		int limit = 10;
		if (user != null) {
			limit = user.getViewLines();
		}
		IUser[] result = getDirectoryLogic().getUsers(remove, sort,
				page * limit, limit + 1);
		cacheUsers(result);
		return result;
	}

	public IUser[] getUsers(long[] userIds) {
		IUser[] result = getDirectoryLogic().getUsers(userIds);
		cacheUsers(result);
		return result;
	}

	public IUser[] getUsers(String[] foreignKeys) {
		IUser[] result = getDirectoryLogic().getUsers(foreignKeys);
		cacheUsers(result);
		return result;
	}

	public IUser[] getRandUsers() {
		// Always offset 0 and ten rows, regardless of who is logged in.
		IUser[] result = getDirectoryLogic().getRandUsers(false, 0, 10);
		cacheUsers(result);
		return result;
	}

	int decrementAllFollowing(long[] userIds) {
		return getDirectoryLogic().decrementAllFollowing(userIds);
	}

	int decrementAllFollower(long[] userIds) {
		return getDirectoryLogic().decrementAllFollower(userIds);
	}

	// PUBLIC
	public int removeUser(long userId) throws ApplicationException {
		// Single removal shares the batch path, so counters are decremented the same way.
		return removeUsers(new long[] { userId });
	}

	public int removeUsers(long[] userIds) {
		// Following and follower counts are decremented before the removal flag is set, and the
		// cache maps are left as they are.
		decrementAllFollowing(userIds);
		decrementAllFollower(userIds);
		return getDirectoryLogic().updateRemove(userIds);
	}

	public int updateUser(IUser user) throws ApplicationException {
		return getDirectoryLogic().updateUser(user);
	}

	public int updateUserFromImportCsv(IUser user) throws ApplicationException {
		return getDirectoryLogic().updateUserFromImportCsv(user);
	}

	public int updateUserFromSettings(IUser user) throws ApplicationException {
		return getDirectoryLogic().updateUserFromSettings(user);
	}

	public int updatePassword(String password) {
		// updatePassword, updatePicture and updateReplies act on the logged-in user and need one
		// to exist.
		IUser user = getLoginUser();
		return getDirectoryLogic().updatePassword(user.getUserId(), password);
	}

	public int updatePicture(long serverFileId) {
		IUser user = getLoginUser();
		return getDirectoryLogic().updatePicture(user.getUserId(), serverFileId);
	}

	public int updateReplies(RepliesType replies) {
		IUser user = getLoginUser();
		return getDirectoryLogic().updateReplies(user.getUserId(), replies);
	}

	public int incrementFavorite(String id) {
		return getDirectoryLogic().incrementFavorite(id);
	}

	public int incrementFollower(String id) {
		return getDirectoryLogic().incrementFollower(id);
	}

	public int incrementFollowing(String id) {
		return getDirectoryLogic().incrementFollowing(id);
	}

	public int incrementDirectMessages(String id) {
		return getDirectoryLogic().incrementDirectMessages(id);
	}

	public int incrementStatus(String id) {
		return getDirectoryLogic().incrementStatus(id);
	}

	public int decrementFavorites(String id) {
		return getDirectoryLogic().decrementFavorites(id);
	}

	public int decrementFavoritesByStatus(long statusId) {
		return getDirectoryLogic().decrementFavoritesByStatus(statusId);
	}

	public int decrementFollower(String id) {
		return getDirectoryLogic().decrementFollower(id);
	}

	public int decrementFollowing(String id) {
		return getDirectoryLogic().decrementFollowing(id);
	}

	public int decrementStatus(String id) {
		return getDirectoryLogic().decrementStatus(id);
	}

	public int decrementDirectMessages(String id) {
		return getDirectoryLogic().decrementDirectMessages(id);
	}

	// Accessor
	// ----------------------------------------------------------------
	S2Container getContainer() {
		// Every accessor goes through the process-wide singleton container, which must be
		// initialised before any method here runs.
		return SingletonS2ContainerFactory.getContainer();
	}

	HttpSession getSession() {
		return (HttpSession) getContainer().getComponent("session");
	}

	IDirectoryLogic getDirectoryLogic() {
		// The logic component is looked up on each call, so whatever the container supplies at
		// that moment is used.
		return (IDirectoryLogic) getContainer().getComponent(
				IDirectoryLogic.class);
	}
}
