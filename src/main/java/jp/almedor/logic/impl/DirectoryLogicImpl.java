package jp.almedor.logic.impl;

import java.util.Calendar;

import jp.almedor.DeviceType;
import jp.almedor.RepliesType;
import jp.almedor.SortOrderType;
import jp.almedor.dao.IDeviceDao;
import jp.almedor.dao.IUserDao;
import jp.almedor.entity.IUser;
import jp.almedor.exception.ApplicationException;
import jp.almedor.logic.IDirectoryLogic;

import org.seasar.framework.container.S2Container;

/**
 * Users over IUserDao, and their devices over IDeviceDao. DAOs and entities are fetched from the
 * S2 container on every call, so container_ must be set before use. Every changed user gets the
 * current time as its modifiedTime.
 */
public class DirectoryLogicImpl implements IDirectoryLogic {

	S2Container container_;

	/**
	 * Gives a found user's device its owner, the one device field the user's row does not carry.
	 */
	IUser fill(IUser user) {
		if (user != null) {
			user.getDevice().setUserId(user.getUserId());
		}
		return user;
	}

	IUser[] fill(IUser[] users) {
		for (IUser user : users) {
			fill(user);
		}
		return users;
	}

	long now() {
		return Calendar.getInstance().getTimeInMillis();
	}

	public IUser getUser(long userId) {
		return fill(getUserDao().find(userId));
	}

	public IUser getUserByForeignKey(String foreignKey) {
		return fill(getUserDao().findByForeignKey(foreignKey));
	}

	public IUser getUserByDevice(DeviceType deviceType, String address) {
		return fill(getUserDao().findByDevice(deviceType, address));
	}

	/**
	 * The flag is the remove flag the users must have; the order is ascending by the column sort
	 * names.
	 */
	public IUser[] getUsers(boolean remove, SortOrderType sort, int offset, int limit) {
		return fill(getUserDao().findAll(remove, sort, offset, limit));
	}

	public IUser[] getUsers(long[] userIds) {
		return fill(getUserDao().findAllByUser(userIds, userIds.length));
	}

	public IUser[] getUsers(String[] foreignKeys) {
		return fill(getUserDao().findAllByForeignKey(foreignKeys, foreignKeys.length));
	}

	public IUser[] getRandUsers(boolean remove, int offset, int limit) {
		return fill(getUserDao().findAllByRand(remove, offset, limit));
	}

	/**
	 * Creates a user from the display name, foreign key, password, email, picture, location,
	 * time zone id, description and the creating user's id.
	 *
	 * @throws ApplicationException when the foreign key is taken
	 */
	public IUser createUser(String displayName, String foreignKey, String password, String email,
			long serverFileId, String location, String timeZoneId, String description, long creatorId)
			throws ApplicationException {
		if (getUserDao().findByForeignKey(foreignKey) != null) {
			throw new ApplicationException("");
		}
		long now = now();
		IUser user = createTemporaryUser();
		user.setDisplayName(displayName);
		user.setForeignKey(foreignKey);
		user.setPassword(password);
		user.setEmail(email);
		user.setServerFileId(serverFileId);
		user.setLocation(location);
		user.setTimeZoneId(timeZoneId);
		user.setDescription(description);
		user.setCreatorId(creatorId);
		user.setCreatedTime(now);
		user.setModifierId(creatorId);
		user.setModifiedTime(now);
		getUserDao().insert(user);
		return getUser(user.getUserId());
	}

	public IUser createTemporaryUser() {
		return (IUser) getContainer().getComponent(IUser.class);
	}

	public int decrementFavorites(String key) {
		return getUserDao().updateDecrementFavorites(key);
	}

	public int decrementFavoritesByStatus(long statusId) {
		return getUserDao().updateDecrementFavoritesByStatus(statusId);
	}

	public int decrementFollower(String key) {
		return getUserDao().updateDecrementFollowers(key);
	}

	public int decrementFollowing(String key) {
		return getUserDao().updateDecrementFollowing(key);
	}

	public int decrementStatus(String key) {
		return getUserDao().updateDecrementStatuses(key);
	}

	public int decrementDirectMessages(String key) {
		return getUserDao().updateDecrementDirectMessages(key);
	}

	public int incrementFavorite(String key) {
		return getUserDao().updateIncrementFavorites(key);
	}

	public int incrementFollower(String key) {
		return getUserDao().updateIncrementFollowers(key);
	}

	public int incrementFollowing(String key) {
		return getUserDao().updateIncrementFollowing(key);
	}

	public int incrementStatus(String key) {
		return getUserDao().updateIncrementStatuses(key);
	}

	public int incrementDirectMessages(String key) {
		return getUserDao().updateIncrementDirectMessages(key);
	}

	public int decrementAllFollower(long[] userIds) {
		return getUserDao().updateDecrementAllFollowers(userIds);
	}

	public int decrementAllFollowing(long[] userIds) {
		return getUserDao().updateDecrementAllFollowing(userIds);
	}

	/**
	 * Deletes the user and the user's device.
	 */
	public int removeUser(long userId) {
		getDeviceDao().deleteByUser(userId);
		return getUserDao().delete(userId);
	}

	public int removeUsers(long[] userIds) {
		for (long userId : userIds) {
			getDeviceDao().deleteByUser(userId);
		}
		return getUserDao().deleteAll(userIds);
	}

	/**
	 * @throws ApplicationException when another user has the foreign key
	 */
	public int updateUser(IUser user) throws ApplicationException {
		IUser other = getUserDao().findByForeignKey(user.getForeignKey());
		if (other != null && other.getUserId() != user.getUserId()) {
			throw new ApplicationException("");
		}
		user.setModifiedTime(now());
		return getUserDao().update(user);
	}

	/**
	 * Updates the user named by its foreign key.
	 */
	public int updateUserFromImportCsv(IUser user) throws ApplicationException {
		user.setModifiedTime(now());
		return getUserDao().updateFromImportCsv(user);
	}

	public int updateUserFromSettings(IUser user) throws ApplicationException {
		return updateUser(user);
	}

	public int updatePassword(long userId, String password) {
		return getUserDao().updatePassword(userId, password, now());
	}

	public int updatePicture(long userId, long pictureId) {
		return getUserDao().updatePicture(userId, pictureId, now());
	}

	public int updateReplies(long userId, RepliesType type) {
		return getUserDao().updateReplies(userId, type, now());
	}

	/**
	 * Marks the users removed.
	 */
	public int updateRemove(long[] userIds) {
		return getUserDao().updateRemove(userIds, now(), true);
	}

	public void setContainer(S2Container container) {
		container_ = container;
	}

	S2Container getContainer() {
		return container_;
	}

	IUserDao getUserDao() {
		return (IUserDao) getContainer().getComponent(IUserDao.class);
	}

	IDeviceDao getDeviceDao() {
		return (IDeviceDao) getContainer().getComponent(IDeviceDao.class);
	}
}
