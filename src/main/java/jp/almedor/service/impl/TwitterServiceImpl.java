/*
 * Service layer for a microblogging site. It reads and writes statuses, direct messages,
 * friendships, favorites and devices by delegating storage to ITwitterLogic. IDirectoryService
 * resolves users by foreign key, supplies the logged-in user and keeps per-user counters in step
 * with each write. Paged reads take the logged-in user's view-line count as page size (10 when
 * nobody is logged in) and fetch one row more than a page; the truncate and prepareForView methods
 * later cut back to the page size and attach users, server files and favorites for display.
 * Fetched statuses are kept in a map by id so getStatus can answer without the logic layer, and
 * outputFeed turns prepared statuses into a ROME feed written to the servlet response.
 */
package jp.almedor.service.impl;

import com.sun.syndication.feed.synd.SyndContent;
import com.sun.syndication.feed.synd.SyndContentImpl;
import com.sun.syndication.feed.synd.SyndEntry;
import com.sun.syndication.feed.synd.SyndEntryImpl;
import com.sun.syndication.feed.synd.SyndFeed;
import com.sun.syndication.feed.synd.SyndFeedImpl;
import com.sun.syndication.io.FeedException;
import com.sun.syndication.io.SyndFeedOutput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.almedor.AvailabilityType;
import jp.almedor.DeviceType;
import jp.almedor.FormatType;
import jp.almedor.ViewType;
import jp.almedor.entity.IConnectionWrapper;
import jp.almedor.entity.IDevice;
import jp.almedor.entity.IDirectMessage;
import jp.almedor.entity.IFavorite;
import jp.almedor.entity.IFriendship;
import jp.almedor.entity.IServerFile;
import jp.almedor.entity.IStatus;
import jp.almedor.entity.IStatusToken;
import jp.almedor.entity.IUser;
import jp.almedor.exception.ApplicationException;
import jp.almedor.logic.ITwitterLogic;
import jp.almedor.service.IDirectoryService;
import jp.almedor.service.IServerFileService;
import jp.almedor.service.ITwitterService;

import org.apache.commons.lang.ArrayUtils;
import org.apache.struts.Globals;
import org.apache.struts.util.MessageResources;
import org.seasar.framework.container.S2Container;

public class TwitterServiceImpl implements ITwitterService {

	/**
	 * Status cache keyed by status id, filled by every status read below. Entries stay until
	 * purgeStatuses clears the whole map, and getStatus returns a cached status as is, so changes
	 * stored through the logic layer are not seen here until then.
	 */
	Map<Long,IStatus> statusMap_ = new HashMap<Long,IStatus>();

	IDirectoryService directoryService_;

	IServerFileService serverFileService_;

	S2Container container_;
	
	ITwitterLogic twitterLogic_;

	
	/**
	 * Null results are skipped, so a failed lookup leaves nothing in the map. A status with an id
	 * already present replaces the earlier entry.
	 */
	void cacheStatus(IStatus status){
		if(status != null){
			statusMap_.put(status.getStatusId(), status);
		}
	}

	/**
	 * Expects a non-null array; null elements are skipped by cacheStatus.
	 */
	void cacheStatuses(IStatus[] statuses){
		for(IStatus status : statuses){
			cacheStatus(status);
		}
	}

	void purgeStatuses(){
		statusMap_.clear();
	}

	/**
	 * Returns null when the id has not been cached; the long is boxed to match the map's Long
	 * keys.
	 */
	IStatus fetchStatus(long statusId){
		return statusMap_.get(statusId);
	}
	
	@Override
	public IStatus[] getFavorites(String foreignKey, int page) throws ApplicationException {
		IUser user = getDirectoryService().getUser(foreignKey);
		if(user == null){
			throw new ApplicationException("");
		}
		IUser login = getDirectoryService().getLoginUser();
		int limit = 10;
		if(login != null){
			limit = login.getViewLines();
		}
		IStatus[] statuses = getTwitterLogic().getFavorites(user.getUserId(), page * limit, limit + 1);
		cacheStatuses(statuses);
		return statuses;
	}
	
	@Override
	public IStatus[] getReplies(String foreignKey, int page) throws ApplicationException {
		if(foreignKey == null){
			throw new ApplicationException("");
		}
		IUser user = getDirectoryService().getLoginUser();
		int limit = 10;
		if(user != null){
			limit = user.getViewLines();
		}
		// A compareTo result of 0 means the two keys are equal.
		if(user == null || foreignKey.compareTo(user.getForeignKey()) != 0){
			user = getDirectoryService().getUser(foreignKey);
		}
		IStatus[] statuses = getTwitterLogic().getReplies(user.getUserId(), page * limit, limit + 1);
		cacheStatuses(statuses);
		return statuses;
	}

	@Override
	public IStatus getRecent(String foreignKey) {
		IUser user = getDirectoryService().getUser(foreignKey);
		IStatus status = getTwitterLogic().getRecent(user.getUserId());
		cacheStatus(status);
		return status;
	}

	@Override
	public IStatus getStatus(long statusId) {
		IStatus status = fetchStatus(statusId);
		if(status == null){
			status = getTwitterLogic().getStatus(statusId);
			cacheStatus(status);
		}
		return status;
	}

	@Override
	public IStatus[] getStatuses(int page) {
		IUser user = getDirectoryService().getLoginUser();
		int limit = 10;
		if(user != null){
			limit = user.getViewLines();
		}
		IStatus[] statuses = getTwitterLogic().getStatuses(page * limit, limit + 1);
		cacheStatuses(statuses);
		return statuses;
	}
	
	@Override
	public IStatus[] getStatuses(String foreignKey, boolean withFriends, int page, int correctedOffset, int correctedLimit) throws ApplicationException {
		if(foreignKey == null){
			throw new ApplicationException("");
		}
		IUser user = getDirectoryService().getLoginUser();
		int limit = 10;
		if(user != null){
			limit = user.getViewLines();
		}
		if(user == null || foreignKey.compareTo(user.getForeignKey()) != 0){
			user = getDirectoryService().getUser(foreignKey);
		}
		int offset = page * limit + correctedOffset;
		limit += correctedLimit;
		IStatus[] statuses = getTwitterLogic().getStatuses(user.getUserId(), withFriends, user.getRepliesType(), offset, limit);
		cacheStatuses(statuses);
		return statuses;
	}

	@Override
	public int removeStatus(long statusId) throws ApplicationException {
		IUser user = getDirectoryService().getLoginUser();
		IStatus status = getStatus(statusId);
		if(status == null){
			throw new ApplicationException("");
		}
		if(user.getUserId() != status.getSenderId()){
			throw new ApplicationException("");
		}
		getDirectoryService().decrementFavoritesByStatus(statusId);
		getDirectoryService().decrementStatus(user.getForeignKey());
		return getTwitterLogic().updateStatusRemove(statusId);
	}

	@Override
	public IStatus updateStatus(String status, String source) throws ApplicationException {
		IDirectoryService directoryService = getDirectoryService();
		IStatusToken[] tokens = getTwitterLogic().parseStatus(status);
		// Stays true unless a type 1 token names a known user.
		boolean open = true;
		// 0 means the status refers to no user; it stays 0 when no type 1 or 2 token names a known
		// user.
		long referenceSenderId = 0L;
		if(tokens != null && tokens.length > 0){
			for(IStatusToken token : tokens){
				switch(token.getType()){
				case 1:
					open = false;
					// falls through: a closed reply also refers to a sender
				case 2:
					{
						// Element 1 of the token's match groups is taken as the foreign key of the
						// referred user.
						String foreignKey = token.getRegs()[1];
						IUser user = directoryService.getUser(foreignKey);
						if(user == null){
							// no such user: a plain status, not a reply
							open = true;
							// This break only leaves the switch; the loop moves on to the next
							// token, and any referenceSenderId set by an earlier token is kept.
							// With several matching tokens the last known user wins.
							break;
						}
						referenceSenderId = user.getUserId();
						break;
					}
				default:
					break;
				}
			}
		}
		IUser user = directoryService.getLoginUser();
		directoryService.incrementStatus(user.getForeignKey());
		return getTwitterLogic().updateStatus(status, source, referenceSenderId, open, user.getUserId());
	}

	@Override
	public IStatus[] truncate(IStatus[] statuses) {
		IUser login = getDirectoryService().getLoginUser();
		int limit = 10;
		if(login != null){
			limit = login.getViewLines();
		}
		if(statuses.length > limit){
			statuses = (IStatus[]) ArrayUtils.subarray(statuses, 0, limit);
		}
		return statuses;
	}

	@Override
	public IUser[] truncate(IUser[] users) {
		IUser login = getDirectoryService().getLoginUser();
		int limit = 10;
		if(login != null){
			limit = login.getViewLines();
		}
		if(users.length > limit){
			users = (IUser[]) ArrayUtils.subarray(users, 0, limit);
		}
		return users;
	}

	@Override
	public IStatus[] prepareForView(IStatus[] statuses, boolean truncate) {
		if(truncate){
			statuses = truncate(statuses);
		}
		if(statuses != null && statuses.length > 0){
			Set<Long> userIdSet = new HashSet<Long>();
			long[] statusIds = new long[statuses.length];
			int i = 0;
			for(IStatus status : statuses){
				userIdSet.add(status.getReferenceSenderId());
				userIdSet.add(status.getSenderId());
				statusIds[i++] = status.getStatusId();
			}
			// The set removes repeats, so each user is fetched once. For example, three statuses
			// by one sender that all refer to one other user give two ids. A status that refers to
			// no user adds 0.
			Long[] userIds = userIdSet.toArray(new Long[userIdSet.size()]);
			IUser[] users = getDirectoryService().getUsers(ArrayUtils.toPrimitive(userIds));
			Map<Long,IUser> userMap = new HashMap<Long,IUser>();
			for(IUser user : users){
				IServerFile serverFile = user.getServerFile();
				if(serverFile != null){
					// Each user's server file is prepared once here, before that user object is
					// shared by every status that names them.
					serverFile.prepareForView();
				}
				userMap.put(user.getUserId(), user);
			}
			Map<Long,IFavorite> favoriteMap = new HashMap<Long,IFavorite>();
			IUser user = getDirectoryService().getLoginUser();
			// Favorites are looked up only for a logged-in viewer, because getFavorites reads the
			// login user; otherwise every status gets a null favorite.
			if(user != null){
				IFavorite[] favorites = getFavorites(statusIds);
				for(IFavorite favorite : favorites){
					favoriteMap.put(favorite.getStatusId(), favorite);
				}
			}
			// A user or favorite not returned by the batch lookups leaves the matching field null.
			for(IStatus status : statuses){
				long userId = status.getReferenceSenderId();
				status.setReferenceSender(userMap.get(userId));
				userId = status.getSenderId();
				status.setSender(userMap.get(userId));
				long statusId = status.getStatusId();
				status.setFavorite(favoriteMap.get(statusId));
			}
			return statuses;
		}
		return new IStatus[0];
	}

	@Override
	public void outputFeed(FormatType formatType, ViewType viewType, IUser user, IStatus[] statuses) throws ApplicationException {
		HttpServletRequest request = (HttpServletRequest)getContainer().getComponent("request");
		HttpServletResponse response = (HttpServletResponse)getContainer().getComponent("response");
		MessageResources resources = (MessageResources)request.getAttribute(Globals.MESSAGES_KEY);
		if(user == null){
			user = (IUser)getContainer().getComponent(IUser.class);
		}
		Object[] args = new Object[]{user.getDisplayName(),formatType.getId()};
		String title = resources.getMessage(viewType.getId() + ".feed.title", args);
		String server = request.getServerName();
		// The port is added only when it is not 80, so a request on port 8080 gives host:8080 in
		// the links.
		if(request.getServerPort() != 80){
			server = server + ":" + String.valueOf(request.getServerPort());
		}
		args = new Object[]{server,formatType.getId(),user.getUserId()};
		String link = resources.getMessage(viewType.getId() + ".feed.url", args);
		args = new Object[]{user.getDisplayName(),user.getForeignKey()};
		String description = resources.getMessage(viewType.getId() + ".feed.description", args);        
		SyndFeed feed = new SyndFeedImpl();
		feed.setTitle(title);
		feed.setLink(link);
		feed.setDescription(description);
		List<SyndEntry> entries = new ArrayList<SyndEntry>();
		// Each status needs its sender attached, as prepareForView does, because the sender's
		// foreign key goes into the entry title and link.
		for(IStatus s : statuses){
			IUser sender = s.getSender();
			args = new Object[]{sender.getForeignKey(),s.getBody()};
			title = resources.getMessage("feed.entry.description", args);
			args = new Object[]{server,sender.getForeignKey(),s.getStatusId()};
			link = resources.getMessage("feed.entry.link", args);
			// The sent time in milliseconds becomes both the published and the updated date of the
			// entry.
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(s.getSentTime());
			Date publishedDate = calendar.getTime();
			SyndEntry entry = new SyndEntryImpl();
			entry.setTitle(title);
			entry.setLink(link);
			entry.getModule(link);
			entry.setPublishedDate(publishedDate);
			entry.setUpdatedDate(publishedDate);
			SyndContent html = new SyndContentImpl();
			html.setType("html");
			// The formatted entry title doubles as the HTML description.
			html.setValue(title);
			entry.setDescription(html);
			entries.add(entry);
		}
		feed.setEntries(entries);
		try {
			// Feed type and MIME type both come from the format; the content type always declares
			// UTF-8.
			feed.setFeedType(formatType.getFeedType());
			String mimeType = formatType.getMimeType();
			response.setContentType(mimeType + "; charset=UTF-8");
			SyndFeedOutput output = new SyndFeedOutput();
			output.output(feed, response.getWriter());
		}catch(FeedException | IOException e){
			// initCause returns Throwable, so the cast restores the declared exception type.
			throw (ApplicationException)new ApplicationException("").initCause(e);
		}
	}
	
	@Override
	public IDirectMessage sendDirectMessage(String foreignKey, String text, String source) throws ApplicationException {
		IDirectoryService directoryService = getDirectoryService();
		IUser recipient = directoryService.getUser(foreignKey);
		if(recipient == null){
			throw new ApplicationException("");
		}
		IUser sender = directoryService.getLoginUser();
		directoryService.incrementDirectMessages(recipient.getForeignKey());
		return getTwitterLogic().sendDirectMessage(sender.getUserId(), recipient.getUserId(), text, source);
	}

	@Override
	public int removeDirectMessage(long directMessageId, boolean sent) {
		IDirectoryService directoryService = getDirectoryService();
		IUser user = directoryService.getLoginUser();
		int result = getTwitterLogic().updateRemoveDirectMessage(directMessageId, user.getUserId(), sent);
		if(sent == false && result > 0){
			directoryService.decrementDirectMessages(user.getForeignKey());
		}
		return result;
	}

	@Override
	public IDirectMessage[] getDirectMessages(boolean sent, int page) {
		IUser user = getDirectoryService().getLoginUser();
		int limit = 10;
		if(user != null){
			limit = user.getViewLines();
		}
		if(sent){
			return getTwitterLogic().getSentDirectMessages(user.getUserId(), page * limit, limit + 1);
		}else{
			return getTwitterLogic().getInboxDirectMessages(user.getUserId(), page * limit, limit + 1);
		}
	}

	@Override
	public IDirectMessage[] truncate(IDirectMessage[] directMessages) {
		IUser login = getDirectoryService().getLoginUser();
		int limit = 10;
		if(login != null){
			limit = login.getViewLines();
		}
		if(directMessages.length > limit){
			directMessages = (IDirectMessage[]) ArrayUtils.subarray(directMessages, 0, limit);
		}
		return directMessages;
	}

	@Override
	public IDirectMessage[] prepareForView(IDirectMessage[] directMessages, boolean truncate) {
		if(truncate){
			directMessages = truncate(directMessages);
		}
		if(directMessages != null && directMessages.length > 0){
			Set<Long> userIdSet = new HashSet<Long>();
			for(IDirectMessage directMessage : directMessages){
				userIdSet.add(directMessage.getSenderId());
			}
			Long[] userIds = userIdSet.toArray(new Long[userIdSet.size()]);
			IUser[] users = getDirectoryService().getUsers(ArrayUtils.toPrimitive(userIds));
			Map<Long,IUser> userMap = new HashMap<Long,IUser>();
			for(IUser user : users){
				IServerFile serverFile = user.getServerFile();
				if(serverFile != null){
					serverFile.prepareForView();
				}
				userMap.put(user.getUserId(), user);
			}
			for(IDirectMessage directMessage : directMessages){
				long userId = directMessage.getSenderId();
				directMessage.setSender(userMap.get(userId));
			}
			return directMessages;
		}
		return new IDirectMessage[0];
	}

	@Override
	public boolean isFollowing(String foreignKey) throws ApplicationException {
		IUser active = getDirectoryService().getLoginUser();
		if(active == null){
			return false;
		}
		IUser passive = active;
		if(foreignKey != null && foreignKey.length() > 0){
			passive = getDirectoryService().getUser(foreignKey);
			if(passive == null){
				throw new ApplicationException("");
			}
		}
		IFriendship friendship = getTwitterLogic().getFriendship(active.getUserId(), passive.getUserId());
		return friendship != null;
	}

	@Override
	public IFriendship[] getFollowing(String foreignKey, int offset, int limit) throws ApplicationException {
		IUser user = getDirectoryService().getUser(foreignKey);
		if(user == null){
			throw new ApplicationException("");
		}
		return getTwitterLogic().getFollowing(user.getUserId(), offset, limit);
	}
	
	@Override
	public IFriendship[] getFollowing(String foreignKey, boolean withFollower, int page) throws ApplicationException {
		IUser user = getDirectoryService().getUser(foreignKey);
		long activeId = user.getUserId();
		user = getDirectoryService().getLoginUser();
		int limit = 10;
		if(user != null){
			limit = user.getViewLines();
		}
		IFriendship[] following = getTwitterLogic().getFollowing(activeId, page * limit, limit + 1);
		if(following != null && following.length > 0){
			// Listed friendships are keyed by the followed user's id; that id is how the viewer's
			// friendships are matched back to the list.
			Map<Long,IFriendship> followingMap = new HashMap<Long,IFriendship>();
			long[] passiveIds = new long[following.length];
			int i = 0;
			for(IFriendship friendship : following){
				long passiveId = friendship.getPassiveId();
				passiveIds[i++] = passiveId;
				followingMap.put(passiveId, friendship);
			}
			IFriendship[] mines = getTwitterLogic().getFollowing(user.getUserId(), passiveIds);
			for(IFriendship mine : mines){
				IFriendship listed = followingMap.get(mine.getPassiveId());
				listed.setFollowing(mine);
			}
			if(withFollower){
				IFriendship[] others = getTwitterLogic().getFollowers(user.getUserId(), passiveIds);
				for(IFriendship other : others){
					// In a follower record the followed user sits on the active side, so the
					// active id finds the listed entry.
					IFriendship listed = followingMap.get(other.getActiveId());
					listed.setFollower(other);
				}
			}
		}
		return following;
	}

	@Override
	public IFriendship[] getFollowers(String foreignKey, int offset, int limit) throws ApplicationException {
		IUser user = getDirectoryService().getUser(foreignKey);
		if(user == null){
			throw new ApplicationException("");
		}
		return getTwitterLogic().getFollowers(user.getUserId(), offset, limit);
	}

	@Override
	public IFriendship[] getFollowers(String foreignKey, int page) throws ApplicationException {
		IUser user = getDirectoryService().getUser(foreignKey);
		long passiveId = user.getUserId();
		user = getDirectoryService().getLoginUser();
		int limit = 10;
		if(user != null){
			limit = user.getViewLines();
		}
		IFriendship[] followers = getTwitterLogic().getFollowers(passiveId, page * limit, limit + 1);
		if(followers != null && followers.length > 0){
			Map<Long,IFriendship> followerMap = new HashMap<Long,IFriendship>();
			long[] passiveIds = new long[followers.length];
			int i = 0;
			for(IFriendship friendship : followers){
				passiveId = friendship.getActiveId();
				passiveIds[i++] = passiveId;
				followerMap.put(passiveId, friendship);
			}
			IFriendship[] mines = getTwitterLogic().getFollowing(user.getUserId(), passiveIds);
			for(IFriendship mine : mines){
				IFriendship listed = followerMap.get(mine.getPassiveId());
				listed.setFollowing(mine);
			}
		}
		return followers;
	}
	
	@Override
	public IFriendship createFriendship(String foreignKey) throws ApplicationException {
		IDirectoryService directoryService = getDirectoryService();
		IUser active = directoryService.getLoginUser();
		IUser passive = directoryService.getUser(foreignKey);
		if(passive == null){
			throw new ApplicationException("");
		}
		IFriendship friendship = getTwitterLogic().getFriendship(active.getUserId(), passive.getUserId());
		if(friendship != null){
			return friendship;
		}
		directoryService.incrementFollowing(active.getForeignKey());
		directoryService.incrementFollower(foreignKey);
		return getTwitterLogic().createFriendship(active.getUserId(), passive.getUserId());
	}
	
	@Override
	public int updateFriendshipNotify(String foreignKey, boolean notify) throws ApplicationException {
		IDirectoryService directoryService = getDirectoryService();
		IUser active = directoryService.getLoginUser();
		IUser passive = directoryService.getUser(foreignKey);
		if(passive == null){
			throw new ApplicationException("");
		}
		return getTwitterLogic().updateFriendshipNotify(active.getUserId(), passive.getUserId(), notify);
	}

	@Override
	public int removeFriendship(String foreignKey) throws ApplicationException {
		IDirectoryService directoryService = getDirectoryService();
		IUser active = directoryService.getLoginUser();
		IUser passive = directoryService.getUser(foreignKey);
		if(passive == null){
			throw new ApplicationException("");
		}
		if(getTwitterLogic().getFriendship(active.getUserId(), passive.getUserId()) == null){
			return 0;
		}
		directoryService.decrementFollowing(active.getForeignKey());
		directoryService.decrementFollower(foreignKey);
		return getTwitterLogic().removeFriendship(active.getUserId(), passive.getUserId());
	}

	@Override
	public IFriendship[] prepareForView(IFriendship[] friendships) {
		IUser login = getDirectoryService().getLoginUser();
		int limit = 10;
		if(login != null){
			limit = login.getViewLines();
		}
		return prepareForView(friendships, limit);
	}
	
	/**
	 * subarray clamps the end index, so 21 entries with limit 20 give 20 and 5 entries stay 5.
	 * Both ends of each friendship are attached from one batch lookup. Null or empty input gives
	 * null here, not an empty array.
	 */
	public IFriendship[] prepareForView(IFriendship[] friendships, int limit) {
		if(friendships != null && friendships.length > 0){
			friendships = (IFriendship[])ArrayUtils.subarray(friendships, 0, limit);
			Set<Long> userIdSet = new HashSet<Long>();
			for(IFriendship friendship : friendships){
				userIdSet.add(friendship.getActiveId());
				userIdSet.add(friendship.getPassiveId());
			}
			Long[] userIds = userIdSet.toArray(new Long[userIdSet.size()]);
			IUser[] users = getDirectoryService().getUsers(ArrayUtils.toPrimitive(userIds));
			Map<Long,IUser> userMap = new HashMap<Long,IUser>();
			for(IUser user : users){
				IServerFile serverFile = user.getServerFile();
				if(serverFile != null){
					serverFile.prepareForView();
				}
				userMap.put(user.getUserId(), user);
			}
			for(IFriendship friendship : friendships){
				long userId = friendship.getActiveId();
				friendship.setActive(userMap.get(userId));
				userId = friendship.getPassiveId();
				friendship.setPassive(userMap.get(userId));
			}
			return friendships;
		}
		return null;
	}

	@Override
	public IFavorite getFavorite(long statusId) {
		IDirectoryService directoryService = getDirectoryService();
		IUser user = directoryService.getLoginUser();
		return getTwitterLogic().getFavorite(statusId, user.getUserId());
	}

	@Override
	public IFavorite[] getFavorites(long[] statusIds) {
		IDirectoryService directoryService = getDirectoryService();
		IUser user = directoryService.getLoginUser();
		return getTwitterLogic().getFavorites(statusIds, user.getUserId());
	}

	@Override
	public IFavorite createFavorite(long statusId) {
		IDirectoryService directoryService = getDirectoryService();
		IUser user = directoryService.getLoginUser();
		if(getFavorite(statusId) == null){
			directoryService.incrementFavorite(user.getForeignKey());
			return getTwitterLogic().createFavorite(statusId, user.getUserId());
		}
		return null;
	}

	@Override
	public int removeFavorite(long statusId) {
		IDirectoryService directoryService = getDirectoryService();
		IUser user = directoryService.getLoginUser();
		if(getFavorite(statusId) != null){
			directoryService.decrementFavorites(user.getForeignKey());
			return getTwitterLogic().removeFavorite(statusId, user.getUserId());
		}
		return 0;
	}
	
	@Override
	public IDevice createDevice(DeviceType deviceType, String address) {
		IUser user = getDirectoryService().getLoginUser();
		IDevice device = user.getDevice();
		device.setAddress(address);
		device.setAvailabilityType(AvailabilityType.INACTIVATION);
		device.setDeviceType(deviceType);
		device.setUserId(user.getUserId());
		if(device.getDeviceId() > 0L){
			getTwitterLogic().updateDevice(device);
		}else{
			getTwitterLogic().createDevice(device);
		}
		return device;
	}
	
	@Override
	public int activateDevice() {
		IUser user = getDirectoryService().getLoginUser();
		IDevice device = user.getDevice();
		device.setAvailabilityType(AvailabilityType.ON);
		return getTwitterLogic().updateDevice(device);
	}

	@Override
	public int updateDevice(AvailabilityType availabilityType) {
		IUser user = getDirectoryService().getLoginUser();
		IDevice device = user.getDevice();
		device.setAvailabilityType(availabilityType);
		return getTwitterLogic().updateDevice(device);
	}
	
	@Override
	public int resetDevice() {
		IUser user = getDirectoryService().getLoginUser();
		IDevice device = user.getDevice();
		device.setAddress("");
		device.setAvailabilityType(AvailabilityType.INACTIVATION);
		device.setDeviceType(DeviceType.UNKNOWN);
		return getTwitterLogic().updateDevice(device);
	}

	@Override
	public IConnectionWrapper[] getConnectionWrappers() {
		return getTwitterLogic().getConnectionWrappers();
	}
	
	@Override
	public IConnectionWrapper getConnectionWrapper(DeviceType deviceType) {
		return getTwitterLogic().getConnectionWrapper(deviceType);
	}
	
	@Override
	public IUser[] prepareForView(IUser[] users) {
		users = truncate(users);
		if(users != null && users.length > 0){
			for(IUser user : users){
				IServerFile serverFile = user.getServerFile();
				if(serverFile != null){
					serverFile.prepareForView();
				}
			}
			return users;
		}
		return null;
	}
	/**
	 * Injection setter; every user lookup and counter change in this class goes through this
	 * service.
	 */
	public void setDirectoryService(IDirectoryService directoryService) {
		directoryService_ = directoryService;
	}

	public IDirectoryService getDirectoryService() {
		return directoryService_;
	}

	public void setServerFileService(IServerFileService serverFileService) {
		serverFileService_ = serverFileService;
	}

	public IServerFileService getServerFileService() {
		return serverFileService_;
	}

    /**
     * The container supplies the request, the response and the fallback user to outputFeed.
     */
    public void setContainer(S2Container container){
        container_ = container;
    }
    
    S2Container getContainer(){
        return container_;
    }

	/**
	 * Every storage read and write here is delegated to this logic object.
	 */
	public void setTwitterLogic(ITwitterLogic twitterLogic){
		twitterLogic_ = twitterLogic;
	}
	
	ITwitterLogic getTwitterLogic(){
		return twitterLogic_;
	}
	
}
