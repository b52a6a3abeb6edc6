package jp.almedor.thread;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import jp.almedor.DeviceType;
import jp.almedor.ICommonConst;
import jp.almedor.entity.IConnectionWrapper;
import jp.almedor.entity.impl.ConnectionWrapperImpl;
import jp.almedor.exception.ApplicationException;
import jp.almedor.logic.ITwitterLogic;

import org.seasar.framework.container.S2Container;
import org.seasar.framework.container.factory.SingletonS2ContainerFactory;

/**
 * The start of the IM bot, which connects the IM accounts named in the settings and carries
 * statuses between them and the users' IM addresses. It starts and stops with the application:
 * one ConnectionWrapperImpl per account of the setting im.accounts (each read from
 * im.&lt;name&gt;.host, port, serviceName, userId, password, sasl, ssl, device), keyed by its
 * DeviceType key, all on one queue; the map goes to ITwitterLogic even when empty, then a thread
 * connects them and keeps calling dispatch(). A system property im.* takes the place of the
 * setting of the same name.
 */
public class XMPPMain implements ServletContextListener, Runnable {

	Map<String, IConnectionWrapper> connectionWrapperMap_ =
		new LinkedHashMap<String, IConnectionWrapper>();

	volatile Thread thread_;

	public void contextInitialized(ServletContextEvent event) {
		S2Container container = SingletonS2ContainerFactory.getContainer();
		Properties props = (Properties) container.getComponent(ICommonConst.COMMON_PROPERTIES);
		BlockingQueue<Object> queue = new LinkedBlockingQueue<Object>();
		for (String key : System.getProperties().stringPropertyNames()) {
			if (key.startsWith("im.")) {
				props.setProperty(key, System.getProperty(key));
			}
		}
		for (String name : props.getProperty("im.accounts", "").split(",")) {
			if (name.trim().length() == 0) {
				continue;
			}
			String prefix = "im." + name.trim() + ".";
			ConnectionWrapperImpl connection = new ConnectionWrapperImpl();
			connection.setContainer(container);
			connection.setHost(props.getProperty(prefix + "host"));
			connection.setPort(Integer.parseInt(props.getProperty(prefix + "port", "0")));
			connection.setServiceName(props.getProperty(prefix + "serviceName"));
			connection.setUserId(props.getProperty(prefix + "userId"));
			connection.setPassword(props.getProperty(prefix + "password"));
			connection.setSasl(Boolean.parseBoolean(props.getProperty(prefix + "sasl")));
			connection.setSsl(Boolean.parseBoolean(props.getProperty(prefix + "ssl")));
			connection.setDeviceType(DeviceType.find(props.getProperty(prefix + "device", "jabber")));
			connection.setQueue(queue);
			connectionWrapperMap_.put(connection.getDeviceType().getKey(), connection);
		}
		ITwitterLogic twitterLogic = (ITwitterLogic) container.getComponent(ITwitterLogic.class);
		twitterLogic.setConnectionWrapperMap(connectionWrapperMap_);
		if (!connectionWrapperMap_.isEmpty()) {
			thread_ = new Thread(this, "XMPPMain");
			thread_.setDaemon(true);
			thread_.start();
		}
	}

	public void contextDestroyed(ServletContextEvent event) {
		Thread thread = thread_;
		thread_ = null;
		if (thread != null) {
			thread.interrupt();
		}
		for (IConnectionWrapper connection : connectionWrapperMap_.values()) {
			connection.disconnect();
		}
	}

	/**
	 * Connects every account, then dispatches the queue until the application stops. An account
	 * that could not connect is tried again after a pause.
	 */
	public void run() {
		while (thread_ == Thread.currentThread()) {
			boolean connected = false;
			for (IConnectionWrapper connection : connectionWrapperMap_.values()) {
				try {
					if (!connection.isConnected()) {
						connection.connect();
					}
					connected = true;
					connection.dispatch();
				} catch (ApplicationException e) {
					// not connected or interrupted: tried again below
				}
			}
			if (!connected) {
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}
}
