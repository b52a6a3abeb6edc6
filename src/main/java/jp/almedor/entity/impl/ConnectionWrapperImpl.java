/*
 * Bridges one XMPP account to the directory and status logic. connect() builds a Smack
 * configuration from the bean properties, logs in and registers this object as chat and roster
 * listener. Incoming chat messages reach processMessage, which either activates an inactivated
 * device whose release key was sent or parses the body and hands it to recvStatus. Outgoing work
 * goes through the shared blocking queue: pushMessage and pushContact enqueue, and each dispatch()
 * call takes one item, adding a roster entry for a user or sending a status to its recipients.
 * setQueue and setContainer must be called first, since the queue and both logic components come
 * from them.
 */
package jp.almedor.entity.impl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import jp.almedor.AvailabilityType;
import jp.almedor.DeviceType;
import jp.almedor.entity.IConnectionWrapper;
import jp.almedor.entity.IDevice;
import jp.almedor.entity.IFriendship;
import jp.almedor.entity.IStatus;
import jp.almedor.entity.IStatusToken;
import jp.almedor.entity.IUser;
import jp.almedor.exception.ApplicationException;
import jp.almedor.logic.IDirectoryLogic;
import jp.almedor.logic.ITwitterLogic;
import jp.almedor.thread.XMPPMain;

import org.apache.commons.lang.ArrayUtils;
import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.collections.ReferenceMap;
import org.jivesoftware.smackx.packet.ChatStateExtension;
import org.jivesoftware.smackx.packet.MessageEvent;
import org.seasar.framework.container.S2Container;
import org.seasar.framework.log.Logger;

/**
 * ネットワーク接続に関する処理を行う<code>Connection</code>のラッパー実装
 *
 */
public class ConnectionWrapperImpl
		implements IConnectionWrapper {

	static Logger logger = Logger.getLogger(XMPPMain.class);

	// JavaBeans Begin
	DeviceType deviceType_;

	String displayName_;

	/**
	 * Used by connect() only together with port_: when the host is null or the port is 0 or below,
	 * the configuration is built from serviceName_ alone.
	 */
	String host_;

	String userId_;

	String password_;

	int port_;

	String serviceName_;

	boolean sasl_;

	boolean ssl_;

	public String getDevice() {
		return getDeviceType().getKey();
	}

	public void setDevice(String device) {
		setDeviceType(DeviceType.find(device));
	}

	public DeviceType getDeviceType() {
		// Falls back to UNKNOWN, so getDevice() never dereferences null; processMessage reads
		// deviceType_ directly and can pass null instead.
		return deviceType_ == null ? DeviceType.UNKNOWN : deviceType_;
	}

	public void setDeviceType(DeviceType deviceType) {
		this.deviceType_ = deviceType;
	}

	public String getDisplayName() {
		return displayName_;
	}

	public void setDisplayName(String displayName) {
		this.displayName_ = displayName;
	}

	public String getHost() {
		return host_;
	}

	public void setHost(String host) {
		this.host_ = host;
	}

	public String getUserId() {
		return userId_;
	}

	public void setUserId(String userId) {
		this.userId_ = userId;
	}

	public String getPassword() {
		return password_;
	}

	public void setPassword(String password) {
		this.password_ = password;
	}

	public int getPort() {
		return port_;
	}

	public void setPort(int port) {
		this.port_ = port;
	}

	public String getServiceName() {
		return serviceName_;
	}

	public void setServiceName(String serviceName) {
		this.serviceName_ = serviceName;
	}

	public boolean isSasl() {
		return sasl_;
	}

	public void setSasl(boolean sasl) {
		this.sasl_ = sasl;
	}

	public boolean isSsl() {
		return ssl_;
	}

	public void setSsl(boolean ssl) {
		this.ssl_ = ssl;
	}
	// JavaBeans End


	/** JabberId をキーに持つ<code>Chat</code>のマップ(キーは強参照、値は弱参照) */
	Map<String, Chat> chatsByJabber_ =
		new ReferenceMap<String, Chat>(ReferenceMap.HARD, ReferenceMap.WEAK);

	/**
	 * Null until connect() runs; isConnected() and disconnect() check for that before touching it.
	 */
	XMPPConnection connection_;

	/**
	 * Drops the resource after the last slash, e.g. participant "a@b/c" gives "a@b"; a participant
	 * with no slash is returned unchanged.
	 */
	String splitJabberId(Chat chat) {
		String jabberId = chat.getParticipant();
		int endIndex = jabberId.lastIndexOf("/");
		if (endIndex == -1) {
			return jabberId;
		}
		return jabberId
			.substring(0, endIndex);
	}

	/**
	 * Keeps the slash: "a@b/c" gives "/c". With no slash the whole participant is returned, not an
	 * empty string.
	 */
	String splitClientId(Chat chat) {
		String jabberId = chat.getParticipant();
		int endIndex = jabberId.lastIndexOf("/");
		if (endIndex == -1) {
			return jabberId;
		}
		return jabberId
			.substring(endIndex);
	}

	// ChatManagerListener//////////////////////////////////////////////////
	static final String NS_MESSAGE_EVENT = "jabber:x:event";

	/**
	 * Both namespaces are the keys passed to getExtension in processMessage.
	 */
	static final String NS_CHAT_STATE = "http://jabber.org/protocol/chatstates";

	/**
	 * Every chat, whether opened here or by the peer, gets this object as message listener, so all
	 * incoming messages reach processMessage.
	 */
	public void chatCreated(Chat chat, boolean createdLocally) {
		chat.addMessageListener(this);
	}

	// MessageListener//////////////////////////////////////////////////////
	public void processMessage(Chat chat, Message message) {
		// メッセージ配信確認やタイピング状態の通知を判定する
		MessageEvent msgEvent = (MessageEvent) message.getExtension(NS_MESSAGE_EVENT);
		ChatStateExtension chatState = (ChatStateExtension) message.getExtension(NS_CHAT_STATE);
		try {
			boolean post = false;
			// A message is posted only if it has a body and its chat state is absent or active;
			// when a message-event extension is present it must also report composing.
			if (msgEvent == null) {
				if (message.getBody() != null
					&& (chatState == null || chatState.getElementName() == "active")) {
					post = true;
				}
			} else {
				if (message.getBody() != null && msgEvent.isComposing()
					&& (chatState == null || chatState.getElementName() == "active")) {

					post = true;
				}
			}
			// Notifications without a post return before the chat is cached.
			if (!post) {
				return;
			}

			// 後続処理で、利用するアドレスは小文字のみ対応
			String address = splitJabberId(chat).toLowerCase();
			// アドレスとチャットを紐付け保持する
			chatsByJabber_.put(address, chat);

			// An unknown sender ends processing without a reply, but the chat cached just above
			// stays in the map.
			IUser user = getDirectoryLogic()
				.getUserByDevice(deviceType_, address);
			if (user == null) {
				return;
			}
			IDevice device = user.getDevice();

			// アカウントを無効化している場合は、認証の処理を行う
			if (device.getAvailabilityType() == AvailabilityType.INACTIVATION) {
				String releaseKey = user.getReleaseKey();
				// Only a body exactly equal to the release key activates the device, persists it
				// and sends the confirmation text.
				if (releaseKey.compareTo(message.getBody()) == 0) {
					// 通知設定を自動的にあげる
					device.setAvailabilityType(AvailabilityType.ON);
					getTwitterLogic().updateDevice(device);
					// 確認完了メッセージを返す
					sendMessage(
						address,
						"アカウントを確認しました。"
							+ "\nデバイスに通知を開始します。"
							+ "\n通知を止めたいときは\"off\"を送ってください。"
							+ "\n詳細については\"help\"を送ってください。");
				}
				// Every message from an inactivated device stops here, matched or not, so none
				// becomes a status.
				return;
			}

			// リプライ相手ユーザーID
			long referenceSenderId = 0;
			// 公開フラグ: updateStatusと同じく、type 1 のリプライのみ非公開
			boolean open = true;
			// 送信元ユーザーID
			long senderId = user.getUserId();

			// 本文を解析する
			IStatusToken[] tokens = getTwitterLogic()
				.parseStatus(message.getBody());
			if (tokens != null && tokens.length > 0) {
				// Tokens are read in order and each resolved reference overwrites the last.
				// Example: a type 1 token naming a known user, then a type 2 token naming no one,
				// leaves referenceSenderId at the first user but open reset to true.
				for (IStatusToken token : tokens) {
					// Type 1 closes the status and then shares the type 2 handling, which resolves
					// the referenced user by foreign key. Other token types are ignored.
					switch (token.getType()) {
					case 1:
						open = false;
						// fall through
					case 2:
						String foreignKey = token.getRegs()[1];
						IUser reference = getDirectoryLogic()
							.getUserByForeignKey(foreignKey);
						if (reference == null) {
							// no such user: a plain status, not a reply
							open = true;
							break;
						}
						referenceSenderId = reference.getUserId();
						break;
					}
				}

			}

			// ステータス更新
			getDirectoryLogic()
				.incrementStatus(user.getForeignKey());

			// referenceSenderId stays 0 when no token resolved to a user; the source is always
			// "im".
			getTwitterLogic().recvStatus(
				message.getBody(), "im",
				referenceSenderId, open, senderId);
		} catch (XMPPException e) {
			// Failures are printed and the message is dropped; the listener's caller is not told.
			e.printStackTrace();
		} catch (ApplicationException e) {
			e.printStackTrace();
		}
	}

	// RosterListener//////////////////////////////////////////////////////
	public void entriesAdded(Collection<String> addresses) {
	}

	/**
	 * The roster callbacks do nothing; they exist because connect() registers this object as
	 * roster listener.
	 */
	public void entriesUpdated(Collection<String> addresses) {
	}

	public void entriesDeleted(Collection<String> addresses) {
	}

	public void presenceChanged(Presence presence) {
	}

	// ハンドシェイク完了を出力するSSLソケットファクトリ
	public static class MySSLSocketFactory extends SSLSocketFactory {
		// SSLSocketFactoryをフィールドに保持しておく
		SSLSocketFactory factory;

		/**
		 * Passing null key and trust managers makes the TLS context use the platform defaults. On
		 * failure the exception is printed and factory stays null.
		 */
		public MySSLSocketFactory() {
			// ここでインスタンス生成する
			try {
				SSLContext sslContext = SSLContext.getInstance("TLS");

				// 既定のトラストマネージャで証明書を検証する
				sslContext.init(
					null,
					null,
					new SecureRandom());

				factory = sslContext.getSocketFactory();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (KeyManagementException e) {
				e.printStackTrace();
			}
		}

		/**
		 * The overloads delegate unchanged; only createSocket(String, int) adds the handshake
		 * listener.
		 */
		@Override
		public Socket createSocket(
			Socket socket, String host, int port,
			boolean autoClose) throws IOException {

			return factory.createSocket(socket, host, port, autoClose);
		}

		@Override
		public Socket createSocket(
			InetAddress address, int port,
			InetAddress localAddress, int localPort) throws IOException {

			return factory.createSocket(address, port, localAddress,
				localPort);
		}

		@Override
		public Socket createSocket(InetAddress address, int port) throws IOException {
			return factory.createSocket(address, port);
		}

		@Override
		public Socket createSocket(String host, int port, InetAddress localAddress,
			int localPort) throws IOException {
			return factory.createSocket(host, port, localAddress, localPort);
		}

		@Override
		public Socket createSocket(String host, int port) throws IOException {
			// The listener prints the cipher suite, session and peer host to standard output once
			// the TLS handshake completes on this socket.
			Socket socket = factory.createSocket(host, port);
			((SSLSocket) socket).addHandshakeCompletedListener(
				new HandshakeCompletedListener() {
					public void handshakeCompleted(HandshakeCompletedEvent event) {
						System.out.println("Handshake finished!");
						System.out.println("\t CipherSuite:" + event.getCipherSuite());
						System.out.println("\t SessionId " + event.getSession());
						System.out.println("\t PeerHost " + event.getSession().getPeerHost());
					}
				});

			return socket;
		}

		@Override
		public String[] getDefaultCipherSuites() {
			return factory.getSupportedCipherSuites();
		}

		@Override
		public String[] getSupportedCipherSuites() {
			return factory.getSupportedCipherSuites();
		}
	}

	static class MyTrustManager
		implements X509TrustManager {

		public void checkClientTrusted(X509Certificate[] chain, String authType) {
		}

		// 期限だけ確認する
		public void checkServerTrusted(X509Certificate[] chain, String authType) {
			try {
				X509Certificate certificate = chain[0];
				certificate.checkValidity();
			} catch (CertificateExpiredException e) {

			} catch (CertificateNotYetValidException e) {

			}
		}

		public X509Certificate[] getAcceptedIssuers() {
			return new X509Certificate[0];
		}
	}

	/**
	 * Configuration choice, e.g. host set with port 5222 and no service name gives a host/port
	 * config, while port 0 gives a service-name-only config. SASL is set only when sasl_ is true;
	 * otherwise the library default stays.
	 */
	public void connect() throws ApplicationException {
		ConnectionConfiguration config;
		if (host_ != null && port_ > 0) {
			if (this.serviceName_ == null) {
				config = new ConnectionConfiguration(host_, port_);
			} else {
				config = new ConnectionConfiguration(host_, port_, serviceName_);
			}
		} else {
			config = new ConnectionConfiguration(serviceName_);
		}
		try {
			if (sasl_) {
				config.setSASLAuthenticationEnabled(true);
			}
			if (ssl_) {
				config.setSocketFactory(new MySSLSocketFactory());
			}
			// A new connection object replaces any earlier one on each call.
			connection_ = new XMPPConnection(config);
			connection_.connect();
			connection_.login(
				getUserId(),
				getPassword());
		} catch (XMPPException e) {
			// A connection that signed in no further is closed, so that connect() is tried again.
			connection_.disconnect();
			throw new ApplicationException("");
		}
		// チャット受信用のリスナーを登録する
		ChatManager chatManager = connection_.getChatManager();
		// Listeners are registered only after a successful login, so a failed connect() leaves no
		// chat or roster listener behind.
		chatManager.addChatListener(this);
		// アドレス帳のサブスクリプション設定を受信リクエストをすべて許可にする
		Roster roster = connection_.getRoster();
		roster.setSubscriptionMode(Roster.SubscriptionMode.accept_all);
		roster.addRosterListener(this);
	}

	public void disconnect() {
		if (connection_ != null) {
			connection_.disconnect();
		}
	}

	/**
	 * Statuses are dropped silently while disconnected, whereas pushContact enqueues regardless of
	 * the connection.
	 */
	public void pushMessage(IStatus status) throws ApplicationException {
		// 接続されていなければ何かするだけ無駄
		if (!isConnected()) {
			return;
		}
		try {
			// put blocks while a bounded queue is full; an interrupt surfaces as
			// ApplicationException.
			queue_.put(status);
		} catch (InterruptedException e) {
			throw new ApplicationException("");
		}
	}

	public void pushContact(IUser user) throws ApplicationException {
		try {
			queue_.put(user);
		} catch (InterruptedException e) {
			throw new ApplicationException("");
		}
	}

	/**
	 * IMへ送信する文字列のフォーマット<br>
	 * 以下のインデックスにデータを配置
	 * <ol>
	 * <li>0: ユーザー名</li>
	 * <li>1: 本文</li>
	 * </ol>
	 */
	String bodyFormat_ = "{0}: {1}";

	/**
	 * キューからステータスを受け取り、IMに配信する。
	 * 一度の操作で、キューから値を取り出して配信します。
	 * @throws ApplicationException
	 */
	public void dispatch() throws ApplicationException {
		// 接続されていなければ何かするだけ無駄
		if (!isConnected()) {
			// Returns before take(), so while disconnected queued items stay in the queue.
			return;
		}
		// take() blocks until an item arrives and each call handles exactly one. Any item that is
		// not an IUser is cast to IStatus; a failing cast lands in the generic catch and the item
		// is lost.
		try {
			// まず、キュー取得。
			Object item = queue_.take();
			// ユーザーはアドレス帳に、ステータスはIMに配信する
			if (item instanceof IUser) {
				createEntry((IUser) item);
			} else {
				sendMessage((IStatus) item);
			}
		} catch (InterruptedException e) {
			throw new ApplicationException("");
		} catch (XMPPException e) {
			throw new ApplicationException("");
		} catch (Exception e) {
			// その他の例外は無視する
		}

	}

	/**
	 * アドレス帳を作成する
	 * @param user 作成対象
	 * @throws XMPPException
	 */
	void createEntry(IUser user)
			throws XMPPException {

		// The user's address becomes the roster entry, the foreign key its display name, and no
		// groups are given.
		Roster roster = connection_.getRoster();
		roster.createEntry(
			user.getAddress(),
			user.getForeignKey(),
			null);
	}

	/**
	 * JabberID にメッセージを送信する
	 * @param address JabberID
	 * @param body 本文
	 * @throws XMPPException
	 */
	void sendMessage(String address, String body)
			throws XMPPException {

		// A null or empty address returns without sending anything.
		if (address == null || address.length() <= 0) {
			return;
		}
		Message message = new Message();
		message.setTo(address);
		message.setBody(body);
		// The cache lookup uses the address as given; keys stored by processMessage are lowercase
		// bare ids, so any other form misses and a new chat is opened.
		String to = message.getTo();
		// 内部に持っているチャットの一覧から、チャットを取得してくる。
		Chat chat = chatsByJabber_.get(to);
		if (chat == null) {
			ChatManager chatManager = connection_.getChatManager();
			// Because map values are weakly held, a cached chat may already be collected, and then
			// a fresh one is created here.
			chat = chatManager.createChat(to, this);
		}
		chat.sendMessage(message);
	}

	/**
	 * メッセージ転送
	 * @param status
	 * @throws XMPPException
	 */
	void sendMessage(IStatus status)
			throws XMPPException {

		long senderId = status.getSenderId();
		// A positive referenceSenderId skips the follower pages, so only the sender receives the
		// message.
		long receiverId = status.getReferenceSenderId();

		IUser sender = getDirectoryLogic().getUser(senderId);

		String body;
		Object[] args = { sender.getForeignKey(), status.getBody() };
		MessageFormat formatter = new MessageFormat(bodyFormat_);
		// With bodyFormat_ "{0}: {1}", foreign key "k" and body "hi", the text becomes "k: hi".
		body = formatter.format(args);
		Set<Long> userIdSet = new HashSet<Long>();
		userIdSet.add(senderId);

		long friendshipId = 0;

		boolean nextPage;
		final int limit = 50;

		// Followers are paged 50 at a time by requesting 51 and using the extra one only as a
		// more-pages flag. Example: 120 followers give pages of 50, 50 and 20, and friendshipId
		// carries the last id of each page as the next cursor.
		do {
			nextPage = false;

			if (receiverId <= 0) {
				IFriendship[] follows = getTwitterLogic().getFollowers(
					senderId, deviceType_, friendshipId, limit + 1);
				if (follows != null && follows.length > 0) {
					nextPage = follows.length > limit;
					if (nextPage) {
						follows = (IFriendship[]) ArrayUtils.subarray(follows, 0, limit);
					}
					for (IFriendship follow : follows) {
						friendshipId = follow.getFriendshipId();
						userIdSet.add(follow.getActiveId());
					}
				}
			}
			// Removing id 0 keeps unset ids out of the getUsers lookup.
			userIdSet.remove(0L);
			long[] userIds = ArrayUtils.toPrimitive(userIdSet.toArray(new Long[userIdSet
				.size()]));
			IUser[] users = getDirectoryLogic().getUsers(userIds);
			if (users == null || users.length <= 0) {
				// An empty lookup ends paging even when nextPage is true.
				break;
			}

			for (IUser user : users) {
				sendMessage(user.getAddress(), body);
			}
			// Clearing after each page means the sender is messaged only on the first pass.
			userIdSet.clear();
		} while (nextPage);
	}

	/**
	 * 接続状態を返す
	 * @return trueの場合は接続中、falseの場合は未接続
	 */
	public boolean isConnected() {
		return connection_ != null && connection_.isConnected();
	}

	// キュー定義
	BlockingQueue<Object> queue_;

	/**
	 * Shared queue between the push methods and dispatch(); it must be set before any of them run.
	 */
	public void setQueue(BlockingQueue<Object> queue) {
		this.queue_ = queue;
	}

	// Container定義//////////////////////////////////////////////////////
	S2Container container_;

	public void setContainer(S2Container container) {
		this.container_ = container;
	}

	S2Container getContainer() {
		return container_;
	}

	/**
	 * Both logic components are looked up in the container on every call, so the container must be
	 * set before messages arrive.
	 */
	IDirectoryLogic getDirectoryLogic() {
		return (IDirectoryLogic) getContainer()
			.getComponent(IDirectoryLogic.class);
	}

	ITwitterLogic getTwitterLogic() {
		return (ITwitterLogic) getContainer()
			.getComponent(ITwitterLogic.class);
	}
}
