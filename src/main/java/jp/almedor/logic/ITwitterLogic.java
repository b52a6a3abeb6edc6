/*
 * Declares the messaging core. It covers statuses (reading, posting, tokenising and removal),
 * direct messages with separate inbox and sent copies, follow relations between an active and a
 * passive user, and favorites per status and user. It also covers device records and the set of
 * connection wrappers that posted statuses are pushed to. In the implementation,
 * setConnectionWrapperMap must be called before updateStatus, recvStatus or any wrapper lookup,
 * because those read the map without a null check.
 */
package jp.almedor.logic;

import java.util.Map;

import jp.almedor.DeviceType;
import jp.almedor.RepliesType;
import jp.almedor.entity.IConnectionWrapper;
import jp.almedor.entity.IDevice;
import jp.almedor.entity.IDirectMessage;
import jp.almedor.entity.IFavorite;
import jp.almedor.entity.IFriendship;
import jp.almedor.entity.IStatus;
import jp.almedor.entity.IStatusToken;
import jp.almedor.exception.ApplicationException;

public interface ITwitterLogic {

  // Status

  public IStatus getStatus(long statusId);

  public IStatus getRecent(long userId);

  public IStatus[] getFavorites(long userId, int offset, int limit);

  public IStatus[] getStatuses(int offset, int limit);

  public IStatus[] getStatuses(long userId, boolean withFriends,	RepliesType replies, int offset, int limit);

  public IStatus[] getReplies(long userId, int offset, int limit);

  /**
   * Splits a status into URL and reply tokens ordered by start offset. It returns null, not an
   * empty array, for null or empty text.
   */
  public IStatusToken[] parseStatus(String status);

  /**
   * The implementation stores the status and then pushes it to every registered connection
   * wrapper.
   */
  public IStatus updateStatus(String status, String source, long referenceSenderId, boolean isPublic, long senderId) throws ApplicationException;

  public int updateStatusRemove(long statusId);

  /**
   * Does the same work as updateStatus but returns nothing.
   */
  public void recvStatus(String status, String source, long referenceSenderId, boolean isPublic, long senderId) throws ApplicationException;

	public int removeStatus();


	// Direct message

	public IDirectMessage[] getInboxDirectMessages(long recipientId, int offset, int limit);

  public IDirectMessage[] getSentDirectMessages(long senderId, int offset, int limit);

  public IDirectMessage sendDirectMessage(long senderId, long recipientId, String text, String source);

  /**
   * sent selects the sender's copy of the message; false selects the recipient's copy. userId must
   * own that copy, else nothing is removed.
   */
  public int updateRemoveDirectMessage(long directMessageId, long userId, boolean sent);


  // Friendship

	public IFriendship getFriendship(long activeId, long passiveId);

	public IFriendship[] getFollowing(long userId, int offset, int limit);

  public IFriendship[] getFollowing(long userId, long[] friendIds);

	public IFriendship[] getFollowers(long userId, int offset, int limit);

  /**
   * Unlike the other getFollowers overloads, this one filters by device type and takes a
   * friendship id and a limit instead of an offset.
   */
  public IFriendship[] getFollowers(long userId, DeviceType type, long friendshipId, int limit);

  public IFriendship[] getFollowers(long userId, long[] friendIds);

	public IFriendship createFriendship(long activeId, long passiveId);

	public int updateFriendshipNotify(long activeId, long passiveId, boolean notify);

	public int removeFriendship(long activeId, long passiveId);


	// Favorite

	public IFavorite getFavorite(long statusId, long userId);

	/**
	 * statusIds must not be null, because its length is used as the result limit.
	 */
	public IFavorite[] getFavorites(long[] statusIds, long userId);

	public IFavorite createFavorite(long statusId, long userId);

	public int removeFavorite(long statusId, long userId);

  // Device

  public IDevice createDevice(IDevice device);

  public int updateDevice(IDevice device);


  // AppServer

  public void setConnectionWrapperMap(Map<String, IConnectionWrapper> connectionWrapperMap);

  /**
   * Looks up the wrapper registered under deviceType.getKey().
   */
  public IConnectionWrapper getConnectionWrapper(DeviceType deviceType);

  public IConnectionWrapper[] getConnectionWrappers();

}
