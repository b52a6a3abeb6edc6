package jp.almedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.almedor.entity.IConnectionWrapper;
import jp.almedor.entity.IDevice;
import jp.almedor.entity.IUser;
import jp.almedor.logic.IDirectoryLogic;
import jp.almedor.logic.ITwitterLogic;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.ChatState;
import org.jivesoftware.smackx.packet.ChatStateExtension;
import org.jivesoftware.smackx.packet.MessageEvent;
import org.junit.After;
import org.junit.Test;
import org.seasar.framework.container.factory.SingletonS2ContainerFactory;

/**
 * The device page and the IM bot, against the local prosody that the im.bot.* system
 * properties name (README); a Smack client plays the user's IM.
 */
public class DeviceTest extends WebTestBase {

	static final String SERVICE = System.getProperty("im.bot.serviceName");

	static final String BOT = System.getProperty("im.bot.userId") + "@" + SERVICE;

	/** The IM clients of a test, signed out after it. */
	final List<Im> ims_ = new ArrayList<Im>();

	@After
	public void signOutIm() {
		for (Im im : ims_) {
			im.connection_.disconnect();
		}
	}

	static ITwitterLogic logic() {
		return (ITwitterLogic) SingletonS2ContainerFactory.getContainer().getComponent(
				ITwitterLogic.class);
	}

	/** A user's IM client (Smack), signed in to a new account of its own made in-band. */
	class Im {
		XMPPConnection connection_;

		String address_;

		/** What the client receives. */
		BlockingQueue<String> inbox_ = new LinkedBlockingQueue<String>();

		Im(String name) throws Exception {
			IConnectionWrapper bot = logic().getConnectionWrapper(DeviceType.JABBER);
			assertNotNull("im.* system properties (README)", bot);
			for (int i = 0; i < 300 && !bot.isConnected(); i++) {
				Thread.sleep(100);
			}
			assertTrue("the bot is signed in to the IM server", bot.isConnected());
			name += System.currentTimeMillis();
			connection_ = new XMPPConnection(new ConnectionConfiguration(
					System.getProperty("im.bot.host"),
					Integer.parseInt(System.getProperty("im.bot.port")), SERVICE));
			connection_.connect();
			ims_.add(this);
			connection_.getAccountManager().createAccount(name, "pw");
			connection_.login(name, "pw");
			connection_.addPacketListener(new PacketListener() {
				public void processPacket(Packet packet) {
					if (((Message) packet).getBody() != null) {
						inbox_.add(((Message) packet).getBody());
					}
				}
			}, new PacketTypeFilter(Message.class));
			address_ = name + "@" + SERVICE;
		}

		/** Sends body to the bot, as a client with chat states (active) or without. */
		void send(String body, boolean active) {
			Message message = new Message(BOT, Message.Type.chat);
			message.setBody(body);
			if (active) {
				message.addExtension(new ChatStateExtension(ChatState.active));
			}
			connection_.sendPacket(message);
		}

		String receive() throws Exception {
			return inbox_.poll(20, TimeUnit.SECONDS);
		}
	}

	static void device(Browser b, String... params) throws Exception {
		String[] form = new String[params.length + 2];
		form[0] = "csrf_ticket";
		form[1] = b.ticket();
		System.arraycopy(params, 0, form, 2, params.length);
		Response r = b.post("/device.do", form);
		assertEquals(302, r.status_);
		assertTrue(r.header("Location").endsWith("/account.do?config=device"));
	}

	static String page(Browser b) throws Exception {
		return b.get("/account.do?config=device").body();
	}

	static Browser login(String name) throws Exception {
		Browser b = new Browser();
		b.login(name, "pw");
		return b;
	}

	static Response post(Browser b, String status) throws Exception {
		return b.post("/statuses/update.do", "csrf_ticket", b.ticket(), "status", status);
	}

	/** Registers the IM client's address for the browser's user and activates it on the web. */
	static void activate(Browser b, Im im) throws Exception {
		device(b, "phase", "1", "device", "jabber", "address", im.address_);
		device(b, "phase", "2");
		assertTrue(page(b).contains("<span id=\"availability\">on</span>"));
	}

	@Test
	public void releaseKeyActivatesThenImAndWebStatusesCrossOver() throws Exception {
		IUser user = createUser("devkey");
		logic().createFriendship(user.getUserId(), createUser("devkeyf").getUserId());
		Browser b = login("devkey");
		Im im = new Im("devkey");

		device(b, "phase", "1", "device", "jabber", "address", im.address_);
		String page = page(b);
		assertTrue(page.contains(im.address_));
		assertTrue(page.contains("inactivation"));
		assertTrue(page.contains(BOT));
		Matcher key = Pattern.compile("id=\"releaseKey\">(\\w+)<").matcher(page);
		assertTrue(key.find());

		// Only the release key activates; the wrong one gets no answer.
		im.send("not the key", false);
		im.send(key.group(1), false);
		assertTrue(im.receive().startsWith("アカウントを確認しました。"));
		page = page(b);
		assertTrue(page.contains("<span id=\"availability\">on</span>"));
		assertTrue(!page.contains("releaseKey"));

		// An IM message becomes the user's status, and comes back to the user's IM; a chat state
		// or a typing event without a body does not.
		im.send(null, true);
		Message typing = new Message(BOT, Message.Type.chat);
		MessageEvent event = new MessageEvent();
		event.setComposing(true);
		typing.addExtension(event);
		im.connection_.sendPacket(typing);
		im.send("hello from my IM", true);
		assertEquals("devkey: hello from my IM", im.receive());
		assertTrue(b.get("/statuses/user_timeline.do?foreignKey=devkey").body()
				.contains("hello from my IM"));
		// A reply from the IM counts for its sender; as on the web, only it is left off the
		// public timeline.
		im.send("@devkeyf a reply from my IM", true);
		assertEquals("devkey: @devkeyf a reply from my IM", im.receive());
		// A name that no user has makes a plain status.
		im.send("@devkeynobody no reply", true);
		assertEquals("devkey: @devkeynobody no reply", im.receive());
		String open = new Browser().get("/statuses/public_timeline.do").body();
		assertTrue(open.contains("hello from my IM") && !open.contains("a reply from my IM"));
		assertTrue(open.contains("no reply"));
		assertEquals(3, ((IDirectoryLogic) SingletonS2ContainerFactory.getContainer()
				.getComponent(IDirectoryLogic.class)).getUserByForeignKey("devkey").getStatuses());

		// A status posted on the web by someone the user follows, and by the user, reach the IM.
		post(login("devkeyf"), "hello from the web");
		assertEquals("devkeyf: hello from the web", im.receive());
		post(b, "mine from the web");
		assertEquals("devkey: mine from the web", im.receive());
	}

	@Test
	public void contactPushedToTheBotAsksTheUsersImToSubscribe() throws Exception {
		IUser user = createUser("devcontact");
		Im im = new Im("devcontact");
		final BlockingQueue<String> asks = new LinkedBlockingQueue<String>();
		im.connection_.addPacketListener(new PacketListener() {
			public void processPacket(Packet packet) {
				if (((Presence) packet).getType() == Presence.Type.subscribe) {
					asks.add(packet.getFrom());
				}
			}
		}, new PacketTypeFilter(Presence.class));
		user.setAddress(im.address_);
		logic().getConnectionWrapper(DeviceType.JABBER).pushContact(user);
		assertEquals(BOT, asks.poll(20, TimeUnit.SECONDS));
	}

	@Test
	public void devicePhasesSwitchNoticesAndReset() throws Exception {
		IUser user = createUser("devphase");
		logic().createFriendship(user.getUserId(), createUser("devphasef").getUserId());
		Browser b = login("devphase");
		Im im = new Im("devphase");
		activate(b, im);
		// The followed user's own IM tells when the bot has sent on each of its statuses.
		Browser friend = login("devphasef");
		Im friendIm = new Im("devphasef");
		activate(friend, friendIm);

		// Off: the followed user's status does not reach the IM; on again: the next one does.
		device(b, "phase", "3", "availability", "off");
		assertTrue(page(b).contains("<span id=\"availability\">off</span>"));
		post(friend, "while off");
		assertEquals("devphasef: while off", friendIm.receive());
		device(b, "phase", "3", "availability", "on");
		assertTrue(page(b).contains("<span id=\"availability\">on</span>"));
		post(friend, "while on");
		assertEquals("devphasef: while on", im.receive());

		device(b, "phase", "4");
		assertTrue(page(b).contains("No IM address is registered"));

		// Login and the CSRF ticket are needed.
		assertEquals("1", new Browser().post("/device.do", "phase", "4").header("X-Login"));
		assertTrue(b.post("/device.do", "phase", "4").header("X-Error") != null);
	}

	@Test
	public void statusReachesFollowersPastTheFirstFifty() throws Exception {
		IUser sender = createUser("devmany");
		// The user with IM comes first, 51 more follow: two pages, each user once.
		IUser user = createUser("devmanyim");
		logic().createFriendship(user.getUserId(), sender.getUserId());
		for (int i = 0; i < 51; i++) {
			IUser follower = createUser("devmany" + i);
			IDevice device = follower.getDevice();
			device.setUserId(follower.getUserId());
			device.setDeviceType(DeviceType.JABBER);
			device.setAddress("devmany" + i + "@" + SERVICE);
			device.setAvailabilityType(AvailabilityType.ON);
			logic().createDevice(device);
			logic().createFriendship(follower.getUserId(), sender.getUserId());
		}
		Im im = new Im("devmanyim");
		activate(login("devmanyim"), im);

		Browser s = login("devmany");
		post(s, "first");
		post(s, "second");
		assertEquals("devmany: first", im.receive());
		assertEquals("devmany: second", im.receive());
	}
}
