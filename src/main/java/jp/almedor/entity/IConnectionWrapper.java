/*
 * Contract for one chat connection object. It extends Smack's ChatManagerListener, MessageListener
 * and RosterListener, so the same object can be registered for chat, message and roster events.
 * Setters hold the connection settings and the identity for the device; connect and disconnect
 * open and close the session; pushMessage and pushContact send statuses and users out. A
 * BlockingQueue<Object> given through setQueue is shared with the caller.
 */
package jp.almedor.entity;

import java.util.concurrent.BlockingQueue;

import jp.almedor.DeviceType;
import jp.almedor.exception.ApplicationException;

import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.RosterListener;

public interface IConnectionWrapper extends ChatManagerListener, MessageListener,
        RosterListener {

    String getDevice();

    void setDevice(String device);

    DeviceType getDeviceType();

    void setDeviceType(DeviceType deviceType);

    String getDisplayName();

    void setDisplayName(String displayName);

    String getHost();

    void setHost(String host);

    String getUserId();

    void setUserId(String userId);

    String getPassword();

    void setPassword(String password);

    int getPort();

    void setPort(int port);

    /**
     * SASL and SSL are separate boolean switches next to host, port and service name.
     */
    void setSasl(boolean sasl);

    boolean isSasl();

    String getServiceName();

    void setServiceName(String serviceName);

    void setSsl(boolean ssl);

    boolean isSsl();

    /**
     * The queue's element type is Object, so any kind of item can be put on it.
     */
    void setQueue(BlockingQueue<Object> queue);

    void connect() throws ApplicationException;

    void disconnect();

    void pushMessage(IStatus status) throws ApplicationException;

    void pushContact(IUser user) throws ApplicationException;

    /**
     * Declares ApplicationException like connect and the two push methods, while disconnect and
     * isConnected declare no exceptions.
     */
    void dispatch() throws ApplicationException;

    boolean isConnected();
}
