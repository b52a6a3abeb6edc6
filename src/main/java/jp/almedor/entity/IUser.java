/*
 * User account record. Beyond profile fields and counters (favorites, following, followers,
 * statuses, direct messages), it carries flattened columns from the user's server file (charset,
 * MIME, name, size, dimensions, file creation time) and device (address, availability, device id,
 * type). It also holds optional loaded ServerFile and Device objects. The time zone exists both as
 * an id string and as a java.util.TimeZone.
 */
package jp.almedor.entity;

import java.util.TimeZone;

import jp.almedor.RepliesType;
import jp.almedor.exception.ApplicationException;

public interface IUser {

    boolean isAdministrator();

    void setAdministrator(boolean administrator);

    long getCreatedTime();

    void setCreatedTime(long createdTime);

    long getCreatorId();

    void setCreatorId(long creatorId);

    String getDescription();

    void setDescription(String description);

    /**
     * These counts match the counters IUserDao increments and decrements by foreignKey.
     */
    int getDirectMessages();

    void setDirectMessages(int directMessages);

    String getDisplayName();

    void setDisplayName(String displayName);

    String getEmail();

    void setEmail(String email);

    int getFavorites();

    void setFavorites(int favorites);

    String getForeignKey();

    void setForeignKey(String foreignKey);

    String getLocation();

    void setLocation(String location);

    long getModifiedTime();

    void setModifiedTime(long modifiedTime);

    long getModifierId();

    void setModifierId(long modifierId);

    String getPassword();

    void setPassword(String password);

    /**
     * Both removed and remove flags are declared; the interface does not show how they relate.
     */
    boolean isRemoved();

    void setRemoved(boolean removed);

    long getServerFileId();

    void setServerFileId(long serverFileId);

    String getTimeZoneId();

    void setTimeZoneId(String timeZoneId);

    long getUserId();

    void setUserId(long userId);

    int getViewLines();

    void setViewLines(int viewLines);

    int getFollowing();

    void setFollowing(int following);

    int getFollowers();

    void setFollowers(int followers);

    int getStatuses();

    void setStatuses(int statuses);

    boolean isRemove();

    void setRemove(boolean remove);

    /**
     * Reply setting is held both as an int and as a RepliesType enum.
     */
    int getReplies();

    void setReplies(int replies);

    RepliesType getRepliesType();

    void setRepliesType(RepliesType repliesType);

    /**
     * Charset through serverFileCreatedTime repeat server-file columns on the user, beside
     * getServerFile.
     */
    String getCharset();

    void setCharset(String charset);

    String getMime();

    void setMime(String mime);

    String getName();

    void setName(String name);

    int getSize();

    void setSize(int size);

    int getWidth();

    void setWidth(int width);

    int getHeight();

    void setHeight(int height);

    long getServerFileCreatedTime();

    void setServerFileCreatedTime(long serverFileCreatedTime);

    /**
     * Address through type repeat device columns on the user, beside getDevice.
     */
    String getAddress();

    void setAddress(String address);

    int getAvailability();

    void setAvailability(int availability);

    long getDeviceId();

    void setDeviceId(long deviceId);

    int getType();

    void setType(int type);

    String getBody();

    void setBody(String body);

    /**
     * Held both as a TimeZone object and as timeZoneId.
     */
    TimeZone getTimeZone();

    void setTimeZone(TimeZone timeZone);

    IServerFile getServerFile();

    void setServerFile(IServerFile serverFile);

    IDevice getDevice();

    void setDevice(IDevice device);

    /**
     * The only user getter that declares ApplicationException.
     */
    String getReleaseKey() throws ApplicationException;
}
