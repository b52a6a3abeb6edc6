/*
 * Implements the messaging core over per-entity DAOs pulled from the S2Container on every call.
 * Entities are likewise taken from the container, filled, inserted and returned. parseStatus runs
 * four regular expressions over a status and merges their matches into one map keyed by start
 * offset. updateStatus records the send time, resolves the referenced status, inserts the row and
 * then pushes it to every connection wrapper. Both setContainer and setConnectionWrapperMap must
 * be called before use.
 */
package jp.almedor.logic.impl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.almedor.DeviceType;
import jp.almedor.RepliesType;
import jp.almedor.dao.IDeviceDao;
import jp.almedor.dao.IDirectMessageDao;
import jp.almedor.dao.IFavoriteDao;
import jp.almedor.dao.IFriendshipDao;
import jp.almedor.dao.IStatusDao;
import jp.almedor.entity.IConnectionWrapper;
import jp.almedor.entity.IDevice;
import jp.almedor.entity.IDirectMessage;
import jp.almedor.entity.IFavorite;
import jp.almedor.entity.IFriendship;
import jp.almedor.entity.IStatus;
import jp.almedor.entity.IStatusToken;
import jp.almedor.exception.ApplicationException;
import jp.almedor.logic.ITwitterLogic;

import org.seasar.framework.container.S2Container;

public class TwitterLogicImpl implements ITwitterLogic {

  /**
   * Type 0 token: "http" or "https", then "://", then a run of URL characters; whitespace ends the
   * match.
   */
  static final String URL = "https?://[a-zA-Z0-9/_.?#&;=$+:@%~,\\-]+";
  static final String REPLY = "^@([\\w|-]+)\\s";
  static final String OPEN_REPLY = "^[^\\s]@([\\w|-]+)\\s";
  static final String MULTI_REPLY = "\\s@([\\w|-]+)(?=\\s)";

  /**
   * Read by updateStatus and the wrapper getters; it stays null until setConnectionWrapperMap is
   * called.
   */
  Map<String, IConnectionWrapper> connectionWrapperMap_;

  S2Container container_;

  /**
   * Adds one token per match to tokenMap, creating the map when null, and returns it for the next
   * pattern. Tokens are keyed by match start, so a later pattern's match at the same offset
   * replaces an earlier one. regs holds group 0 (the whole match) followed by each capture group.
   */
  SortedMap<Long, IStatusToken> parseStatus(String data, int type, String pattern,
      SortedMap<Long, IStatusToken> tokenMap) {
    if (tokenMap == null) {
      tokenMap = new TreeMap<Long, IStatusToken>();
    }

    Matcher matcher = Pattern.compile(pattern).matcher(data);
    while (matcher.find()) {
      IStatusToken token = (IStatusToken)getContainer().getComponent(IStatusToken.class);
      token.setType(type);
      token.setStart(matcher.start());
      token.setEnd(matcher.end());
      int groupCount = matcher.groupCount();
      List<String> regs = new ArrayList<String>();
      for (int i = 0; i <= groupCount; i++) {
        regs.add(matcher.group(i));
      }
      token.setRegs(regs);
      tokenMap.put((long)matcher.start(), token);
    }
    return tokenMap;
  }

  public IStatusToken[] parseStatus(String status){
    if (status != null && status.length() > 0) {
      SortedMap<Long, IStatusToken> tokenMap =
        parseStatus(status, 0, URL, null);
      parseStatus(status, 1, REPLY, tokenMap);
      parseStatus(status, 2, OPEN_REPLY, tokenMap);
      parseStatus(status, 3, MULTI_REPLY, tokenMap);
      return tokenMap.values().toArray(new IStatusToken[tokenMap.size()]);
    }
    return null;
  }

  public IStatus getStatus(long statusId) {
    return getStatusDao().find(statusId);
  }

  public IStatus getRecent(long userId) {
    return getStatusDao().findByUser(userId);
  }

  public IStatus[] getFavorites(long userId, int offset, int limit) {
    return getStatusDao().findAllFavorite(userId, offset, limit);
  }

  public IStatus[] getStatuses(int offset, int limit) {
    return getStatusDao().findAll(offset, limit);
  }

  public IStatus[] getStatuses(long userId, boolean withFriends,
      RepliesType repliesType, int offset, int limit) {
    if (withFriends) {
      return getStatusDao().findAllWithFriends(userId, repliesType, offset, limit);
    } else {
      return getStatusDao().findAllSingle(userId, offset, limit);
    }
  }

  public IStatus[] getReplies(long userId, int offset, int limit) {
    return getStatusDao().findAllReply(userId, offset, limit);
  }

  public IStatus updateStatus(String body, String source,
      long referenceSenderId, boolean open, long senderId) throws ApplicationException {

    long referenceId = 0;
    // Only a positive referenceSenderId is looked up; otherwise, or when findRecent returns null,
    // referenceId stays 0.
    if (referenceSenderId > 0) {
      IStatus reference = getStatusDao().findRecent(referenceSenderId);
      if (reference != null) {
        referenceId = reference.getStatusId();
      }
    }
    long sentTime = Calendar.getInstance().getTimeInMillis();

    IStatus status = (IStatus)getContainer().getComponent(IStatus.class);
    status.setBody(body);
    status.setSource(source);
    status.setReferenceId(referenceId);
    status.setReferenceSenderId(referenceSenderId);
    status.setSenderId(senderId);
    status.setSentTime(sentTime);
    status.setOpen(open);
    // The push to the wrappers follows the insert, so a failing push leaves the status already
    // stored.
    getStatusDao().insert(status);

    for (IConnectionWrapper connectionWrapper : connectionWrapperMap_.values()) {
      connectionWrapper.pushMessage(status);
    }

    return status;
  }

  public void recvStatus(String status, String source, long referenceSenderId,
      boolean open, long senderId) throws ApplicationException {
    updateStatus(status, source, referenceSenderId, open, senderId);
  }

  public int updateStatusRemove(long statusId) {
    return getStatusDao().updateRemove(statusId);
  }

  public int removeStatus() {
    return getStatusDao().delete();
  }


  // Direct message

  public IDirectMessage[] getInboxDirectMessages(long recipientId, int offset, int limit) {
    return getDirectMessageDao().findAllInbox(recipientId, offset, limit);
  }

  public IDirectMessage[] getSentDirectMessages(long senderId, int offset, int limit) {
    return getDirectMessageDao().findAllSent(senderId, offset, limit);
  }

  public IDirectMessage sendDirectMessage(long senderId, long recipientId, String text, String source) {

    // Send time is wall-clock milliseconds since the epoch.
    long sentTime = Calendar.getInstance().getTimeInMillis();

    IDirectMessage directMessage =
      (IDirectMessage)getContainer().getComponent(IDirectMessage.class);
    directMessage.setText(text);
    directMessage.setRecipientId(recipientId);
    directMessage.setSenderId(senderId);
    directMessage.setSentTime(sentTime);
    directMessage.setSource(source);
    // One record serves as both copies: it starts visible in the recipient's inbox and in the
    // sender's sent list, and updateRemoveDirectMessage marks each side separately.
    directMessage.setInbox(true);
    directMessage.setSent(true);
    getDirectMessageDao().insert(directMessage);

    return directMessage;
  }

  public int updateRemoveDirectMessage(long directMessageId, long userId, boolean sent) {
    // With sent true the sender's copy is marked removed; otherwise the recipient's copy is.
    // Either only when userId is that copy's owner.
    if (sent) {
      return getDirectMessageDao().updateRemoveSent(directMessageId, userId);
    } else {
      return getDirectMessageDao().updateRemoveInbox(directMessageId, userId);
    }
  }


  // Friendship

	public IFriendship getFriendship(long activeId, long passiveId) {
    return getFriendshipDao().find(activeId, passiveId);
  }

	public IFriendship[] getFollowing(long userId, int offset, int limit) {
		return getFriendshipDao().findAllFollowing(userId, offset, limit);
  }

  public IFriendship[] getFollowing(long userId, long[] friendIds) {
    // Offset 0 with a limit of friendIds.length allows one row per requested id; friendIds must
    // not be null.
    return getFriendshipDao().findAllFollowingBy(userId, friendIds, 0, friendIds.length);
  }

	public IFriendship[] getFollowers(long userId, int offset, int limit) {
    return getFriendshipDao().findAllFollower(userId, offset, limit);
  }

  public IFriendship[] getFollowers(long userId,
      DeviceType type, long friendshipId, int limit) {
    return getFriendshipDao().findAllFollowerByDevice(userId, type, friendshipId, limit);
  }

  public IFriendship[] getFollowers(long userId, long[] friendIds) {
    // Same paging rule as getFollowing(userId, friendIds): offset 0 and a limit equal to the
    // number of ids.
    return getFriendshipDao().findAllFollowerBy(userId, friendIds, 0, friendIds.length);
  }

	public IFriendship createFriendship(long activeId, long passiveId) {
    IFriendship friendship =
      (IFriendship)getContainer().getComponent(IFriendship.class);
    friendship.setActiveId(activeId);
    friendship.setPassiveId(passiveId);
    // New follow relations start with notification turned on; updateFriendshipNotify changes it
    // later.
    friendship.setNotify(true);
    getFriendshipDao().insert(friendship);
    return friendship;
	}

	public int updateFriendshipNotify(long activeId, long passiveId, boolean notify) {
    return getFriendshipDao().updateNotify(activeId, passiveId, notify);
  }

	public int removeFriendship(long activeId, long passiveId) {
    // Builds a probe entity carrying only the two ids for the DAO delete.
    IFriendship friendship =
      (IFriendship)getContainer().getComponent(IFriendship.class);
    friendship.setActiveId(activeId);
    friendship.setPassiveId(passiveId);
    return getFriendshipDao().delete(friendship);
  }


  // Favorite

	public IFavorite getFavorite(long statusId, long userId) {
    return getFavoriteDao().findFavorite(statusId, userId);
  }

	public IFavorite[] getFavorites(long[] statusIds, long userId) {
    return getFavoriteDao().findAllFavorite(statusIds, userId, statusIds.length);
  }

	public IFavorite createFavorite(long statusId, long userId) {
    // Creation time is wall-clock milliseconds, taken before the insert.
    long createdTime = Calendar.getInstance().getTimeInMillis();

    IFavorite favorite = (IFavorite)getContainer().getComponent(IFavorite.class);
    favorite.setCreatedTime(createdTime);
    favorite.setStatusId(statusId);
    favorite.setUserId(userId);
    getFavoriteDao().insert(favorite);
    return favorite;
  }

	public int removeFavorite(long statusId, long userId) {
    return getFavoriteDao().delete(statusId, userId);
  }


  // Device

  public IDevice createDevice(IDevice device) {
    // The caller's object is inserted as is and returned.
    getDeviceDao().insert(device);
    return device;
  }

  public int updateDevice(IDevice device) {
    return getDeviceDao().update(device);
  }


  // AppServer

  public void setConnectionWrapperMap(Map<String, IConnectionWrapper> connectionWrapperMap) {
    connectionWrapperMap_ = connectionWrapperMap;
  }

  public IConnectionWrapper getConnectionWrapper(DeviceType deviceType) {
    // Returns null when no wrapper is registered under the device type's key.
    return connectionWrapperMap_.get(deviceType.getKey());
  }

  public IConnectionWrapper[] getConnectionWrappers() {
    // Copies the map's values into a new array, ordered as the map iterates them.
    Collection<IConnectionWrapper> connections = connectionWrapperMap_.values();
    return connections.toArray(new IConnectionWrapper[connections.size()]);
  }


  public void setContainer(S2Container container) {
    container_ = container;
  }

  /**
   * Supplies every entity and DAO lookup in this class.
   */
  S2Container getContainer() {
    return container_;
  }


  // Infrastructure

  public IStatusDao getStatusDao(){
    return (IStatusDao)getContainer().getComponent(IStatusDao.class);
  }

  public IDirectMessageDao getDirectMessageDao(){
    return (IDirectMessageDao)getContainer().getComponent(IDirectMessageDao.class);
  }

  public IFavoriteDao getFavoriteDao(){
    return (IFavoriteDao)getContainer().getComponent(IFavoriteDao.class);
  }

  public IFriendshipDao getFriendshipDao(){
    return (IFriendshipDao)getContainer().getComponent(IFriendshipDao.class);
  }

  public IDeviceDao getDeviceDao(){
    return (IDeviceDao)getContainer().getComponent(IDeviceDao.class);
  }

}
