/*
 * Declares the timeline operations: statuses and replies, favorites, direct messages, friendships,
 * notification devices and feed output in a chosen format and view. Lists are fetched either by
 * page number or by explicit offset and limit, and truncate and prepareForView overloads reshape
 * the fetched arrays for display. The getDirectoryService and getServerFileService accessors
 * expose the two collaborating services, so callers of this interface can reach user and file
 * operations through it. Most mutating methods return an int count, and operations keyed by a
 * user's foreign key may raise ApplicationException.
 */
package jp.almedor.service;

import jp.almedor.AvailabilityType;
import jp.almedor.DeviceType;
import jp.almedor.FormatType;
import jp.almedor.ViewType;
import jp.almedor.entity.IConnectionWrapper;
import jp.almedor.entity.IDevice;
import jp.almedor.entity.IDirectMessage;
import jp.almedor.entity.IFavorite;
import jp.almedor.entity.IFriendship;
import jp.almedor.entity.IStatus;
import jp.almedor.entity.IUser;
import jp.almedor.exception.ApplicationException;

public interface ITwitterService {

	IStatus getStatus(long statusId);

	IStatus getRecent(String foreignKey);

	IStatus[] getStatuses(int page);

	/**
	 * withFriends widens the timeline beyond the named user; correctedOffset and correctedLimit
	 * are passed alongside the page number.
	 */
	IStatus[] getStatuses(String foreignKey, boolean withFriends, int page,
			int correctedOffset, int correctedLimit) throws ApplicationException;

	IStatus[] getReplies(String foreignKey, int page)
			throws ApplicationException;

	IStatus[] getFavorites(String foreignKey, int page)
			throws ApplicationException;

	IStatus updateStatus(String status, String source)
			throws ApplicationException;

	int removeStatus(long statusId) throws ApplicationException;

	/**
	 * The three truncate overloads and the prepareForView overloads all take an array and return
	 * an array of the same element type.
	 */
	IStatus[] truncate(IStatus[] statusList);

	IUser[] truncate(IUser[] userList);

	IStatus[] prepareForView(IStatus[] statusList, boolean truncate);

	void outputFeed(FormatType format, ViewType view, IUser user,
			IStatus[] statusList) throws ApplicationException;

	IDirectMessage[] getDirectMessages(boolean sent, int page);

	IDirectMessage sendDirectMessage(String foreignKey, String text,
			String source) throws ApplicationException;

	int removeDirectMessage(long directMessageId, boolean sent);

	IDirectMessage[] truncate(IDirectMessage[] messageList);

	IDirectMessage[] prepareForView(IDirectMessage[] messageList,
			boolean truncate);

	boolean isFollowing(String foreignKey) throws ApplicationException;

	/**
	 * This overload takes a raw offset and limit, while the overload after it takes a page number
	 * and a flag for including followers.
	 */
	IFriendship[] getFollowing(String foreignKey, int offset, int limit)
			throws ApplicationException;

	IFriendship[] getFollowing(String foreignKey, boolean withFollower, int page)
			throws ApplicationException;

	IFriendship[] getFollowers(String foreignKey, int offset, int limit)
			throws ApplicationException;

	IFriendship[] getFollowers(String foreignKey, int page)
			throws ApplicationException;

	IFriendship createFriendship(String foreignKey)
			throws ApplicationException;

	int updateFriendshipNotify(String foreignKey, boolean notify)
			throws ApplicationException;

	int removeFriendship(String foreignKey) throws ApplicationException;

	IFriendship[] prepareForView(IFriendship[] friendshipList);

	/**
	 * The extra limit argument caps how many friendships are prepared, unlike the single-argument
	 * overload.
	 */
	IFriendship[] prepareForView(IFriendship[] friendshipList, int limit);

	IFavorite getFavorite(long statusId);

	IFavorite[] getFavorites(long[] statusIds);

	IFavorite createFavorite(long statusId);

	int removeFavorite(long statusId);

	IDevice createDevice(DeviceType type, String address);

	/**
	 * activateDevice, updateDevice and resetDevice take no device or user argument.
	 */
	int activateDevice();

	int updateDevice(AvailabilityType availability);

	int resetDevice();

	IConnectionWrapper getConnectionWrapper(DeviceType type);

	IConnectionWrapper[] getConnectionWrappers();

	IUser[] prepareForView(IUser[] userList);

	/**
	 * The two accessors let holders of this interface reach user and server file operations
	 * without a separate lookup.
	 */
	IDirectoryService getDirectoryService();

	IServerFileService getServerFileService();

}
