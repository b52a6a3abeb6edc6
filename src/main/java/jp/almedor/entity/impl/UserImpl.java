package jp.almedor.entity.impl;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.TimeZone;

import jp.almedor.ICommonConst;
import jp.almedor.RepliesType;
import jp.almedor.entity.IDevice;
import jp.almedor.entity.IServerFile;
import jp.almedor.entity.IUser;
import jp.almedor.exception.ApplicationException;

import org.seasar.dao.annotation.tiger.Bean;
import org.seasar.dao.annotation.tiger.Id;
import org.seasar.dao.annotation.tiger.IdType;
import org.seasar.framework.container.S2Container;
import org.seasar.framework.container.annotation.tiger.Binding;
import org.seasar.framework.container.annotation.tiger.BindingType;
import org.seasar.framework.container.factory.SingletonS2ContainerFactory;

/**
 * Entity mapped to the users table. The flattened server-file fields (serverFileId, name, mime,
 * charset, size, width, height, serverFileCreatedTime) and device fields (deviceId, address,
 * availability, type) are held by the server file and device objects themselves, so each
 * flattened field and its object form always agree. A user always has a device object (an empty
 * one until registered) but a server file only while serverFileId is set.
 */
@Bean(table = "users")
public class UserImpl
		implements IUser {

	/** @see #getUserId() */
	long userId_;

	/** @see #getForeignKey() */
	String foreignKey_;

	/** @see #getDisplayName() */
	String displayName_;

	/** @see #getPassword() */
	String password_;

	/** @see #getEmail() */
	String email_;

	/** @see #getDescription() */
	String description_;

	/** @see #getLocation() */
	String location_;

	/** @see #isAdministrator() */
	boolean administrator_;

	/** @see #getCreatedTime() */
	long createdTime_;

	/** @see #getCreatorId() */
	long creatorId_;

	/** @see #getModifiedTime() */
	long modifiedTime_;

	/** @see #getModifierId() */
	long modifierId_;

	/** @see #isRemoved() */
	boolean removed_;

	/** @see #isRemove() */
	boolean remove_;

	/** Starts at the default number of lines, ICommonConst.LIMIT. */
	int viewLines_ = ICommonConst.LIMIT;

	/** @see #getStatuses() */
	int statuses_;

	/** @see #getFollowing() */
	int following_;

	/** @see #getFollowers() */
	int followers_;

	/** @see #getFavorites() */
	int favorites_;

	/** @see #getDirectMessages() */
	int directMessages_;

	/** @see #getReplies() */
	int replies_;

	/** @see #getBody() */
	String body_;

	/** Null until set; getTimeZone then reports the default zone of the JVM. */
	TimeZone timeZone_;

	/** @see #getServerFile() */
	IServerFile serverFile_;

	/** @see #getDevice() */
	IDevice device_;

	@Id(IdType.IDENTITY)
	public long getUserId() {
		return userId_;
	}

	public void setUserId(long userId) {
		this.userId_ = userId;
	}

	public String getForeignKey() {
		return foreignKey_;
	}

	public void setForeignKey(String foreignKey) {
		this.foreignKey_ = foreignKey;
	}

	public String getDisplayName() {
		return displayName_;
	}

	public void setDisplayName(String displayName) {
		this.displayName_ = displayName;
	}

	public String getPassword() {
		return password_;
	}

	public void setPassword(String password) {
		this.password_ = password;
	}

	public String getEmail() {
		return email_;
	}

	public void setEmail(String email) {
		this.email_ = email;
	}

	public String getDescription() {
		return description_;
	}

	public void setDescription(String description) {
		this.description_ = description;
	}

	public String getLocation() {
		return location_;
	}

	public void setLocation(String location) {
		this.location_ = location;
	}

	public boolean isAdministrator() {
		return administrator_;
	}

	public void setAdministrator(boolean administrator) {
		this.administrator_ = administrator;
	}

	public long getCreatedTime() {
		return createdTime_;
	}

	public void setCreatedTime(long createdTime) {
		this.createdTime_ = createdTime;
	}

	public long getCreatorId() {
		return creatorId_;
	}

	public void setCreatorId(long creatorId) {
		this.creatorId_ = creatorId;
	}

	public long getModifiedTime() {
		return modifiedTime_;
	}

	public void setModifiedTime(long modifiedTime) {
		this.modifiedTime_ = modifiedTime;
	}

	public long getModifierId() {
		return modifierId_;
	}

	public void setModifierId(long modifierId) {
		this.modifierId_ = modifierId;
	}

	public boolean isRemoved() {
		return removed_;
	}

	public void setRemoved(boolean removed) {
		this.removed_ = removed;
	}

	public boolean isRemove() {
		return remove_;
	}

	public void setRemove(boolean remove) {
		this.remove_ = remove;
	}

	public int getViewLines() {
		return viewLines_;
	}

	public void setViewLines(int viewLines) {
		this.viewLines_ = viewLines;
	}

	public int getStatuses() {
		return statuses_;
	}

	public void setStatuses(int statuses) {
		this.statuses_ = statuses;
	}

	public int getFollowing() {
		return following_;
	}

	public void setFollowing(int following) {
		this.following_ = following;
	}

	public int getFollowers() {
		return followers_;
	}

	public void setFollowers(int followers) {
		this.followers_ = followers;
	}

	public int getFavorites() {
		return favorites_;
	}

	public void setFavorites(int favorites) {
		this.favorites_ = favorites;
	}

	public int getDirectMessages() {
		return directMessages_;
	}

	public void setDirectMessages(int directMessages) {
		this.directMessages_ = directMessages;
	}

	public int getReplies() {
		return replies_;
	}

	public void setReplies(int replies) {
		this.replies_ = replies;
	}

	public String getBody() {
		return body_;
	}

	public void setBody(String body) {
		this.body_ = body;
	}

	/**
	 * 返信の受け取り方を返します。
	 *
	 * @return 返信の受け取り方（repliesの値に該当がなければnull）
	 */
	public RepliesType getRepliesType() {
		return RepliesType.find(replies_);
	}

	/**
	 * 返信の受け取り方を設定します。
	 *
	 * @param repliesType 返信の受け取り方
	 */
	public void setRepliesType(RepliesType repliesType) {
		this.replies_ = repliesType.getId();
	}

	public TimeZone getTimeZone() {
		return timeZone_ == null ? TimeZone.getDefault() : timeZone_;
	}

	public void setTimeZone(TimeZone timeZone) {
		this.timeZone_ = timeZone;
	}

	public String getTimeZoneId() {
		return getTimeZone().getID();
	}

	/**
	 * An unknown id gives GMT (TimeZone.getTimeZone), and null unsets the zone.
	 *
	 * @param timeZoneId タイムゾーンID
	 */
	public void setTimeZoneId(String timeZoneId) {
		this.timeZone_ = timeZoneId == null ? null : TimeZone.getTimeZone(timeZoneId);
	}

	public long getServerFileId() {
		return serverFile().getServerFileId();
	}

	public void setServerFileId(long serverFileId) {
		serverFile().setServerFileId(serverFileId);
	}

	public String getName() {
		return serverFile().getName();
	}

	public void setName(String name) {
		serverFile().setName(name);
	}

	public String getMime() {
		return serverFile().getMime();
	}

	public void setMime(String mime) {
		serverFile().setMime(mime);
	}

	public String getCharset() {
		return serverFile().getCharset();
	}

	public void setCharset(String charset) {
		serverFile().setCharset(charset);
	}

	public int getSize() {
		return serverFile().getSize();
	}

	public void setSize(int size) {
		serverFile().setSize(size);
	}

	public int getWidth() {
		return serverFile().getWidth();
	}

	public void setWidth(int width) {
		serverFile().setWidth(width);
	}

	public int getHeight() {
		return serverFile().getHeight();
	}

	public void setHeight(int height) {
		serverFile().setHeight(height);
	}

	public long getServerFileCreatedTime() {
		return serverFile().getCreatedTime();
	}

	public void setServerFileCreatedTime(long serverFileCreatedTime) {
		serverFile().setCreatedTime(serverFileCreatedTime);
	}

	public long getDeviceId() {
		return getDevice().getDeviceId();
	}

	public void setDeviceId(long deviceId) {
		getDevice().setDeviceId(deviceId);
	}

	public String getAddress() {
		return getDevice().getAddress();
	}

	public void setAddress(String address) {
		getDevice().setAddress(address);
	}

	public int getAvailability() {
		return getDevice().getAvailability();
	}

	public void setAvailability(int availability) {
		getDevice().setAvailability(availability);
	}

	public int getType() {
		return getDevice().getType();
	}

	public void setType(int type) {
		getDevice().setType(type);
	}

	/**
	 * The server file that holds the flattened server-file fields, made empty on first use.
	 */
	IServerFile serverFile() {
		if (serverFile_ == null) {
			serverFile_ = (IServerFile) getContainer().getComponent(IServerFile.class);
		}
		return serverFile_;
	}

	/**
	 * プロファイル画像を返します。
	 *
	 * @return プロファイル画像（serverFileIdが未設定ならnull）
	 */
	public IServerFile getServerFile() {
		return serverFile().getServerFileId() > 0 ? serverFile_ : null;
	}

	/**
	 * Replaces the server file and with it the flattened server-file fields; null clears them.
	 *
	 * @param serverFile プロファイル画像
	 */
	@Binding(bindingType = BindingType.NONE)
	public void setServerFile(IServerFile serverFile) {
		this.serverFile_ = serverFile;
	}

	/**
	 * Never null: a user without a registered device has an empty one (type UNKNOWN, deviceId 0).
	 *
	 * @return デバイス
	 */
	public IDevice getDevice() {
		if (device_ == null) {
			device_ = (IDevice) getContainer().getComponent(IDevice.class);
		}
		return device_;
	}

	/**
	 * Replaces the device and with it the flattened device fields; null clears them.
	 *
	 * @param device デバイス
	 */
	@Binding(bindingType = BindingType.NONE)
	public void setDevice(IDevice device) {
		this.device_ = device;
	}

	/**
	 * The key the user sends from the registered IM address to activate it: the first eight hex
	 * digits of the MD5 of the user id, the address and the user's creation time. It stays the
	 * same until the address changes, and differs between users.
	 *
	 * @return 解除キー
	 * @throws ApplicationException MD5が利用できない場合
	 */
	public String getReleaseKey() throws ApplicationException {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			String source = getUserId() + ":" + getAddress() + ":" + getCreatedTime();
			byte[] hash = digest.digest(source.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, hash)).substring(0, 8);
		} catch (NoSuchAlgorithmException ex) {
			ApplicationException exception = new ApplicationException("");
			exception.initCause(ex);
			throw exception;
		}
	}

	/**
	 * S2コンテナを取得します。
	 *
	 * @return S2コンテナ。
	 */
	S2Container getContainer() {
		return SingletonS2ContainerFactory.getContainer();
	}
}
