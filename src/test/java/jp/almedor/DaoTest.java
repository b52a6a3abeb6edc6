/*
 * Checks DAO queries against rows built so that a right answer and a wrong one differ, taking
 * entities from the S2 container and inserting them through the DAOs directly. Helpers insert a
 * status with a chosen sender, reply target, openness and send time, and a friendship with a
 * notify flag. ids() turns results into id arrays for ordered comparison, and ours() keeps only
 * the dao-a and dao-b keys so rows made by other tests don't upset the order checks. Timelines are
 * expected newest first, with offset and limit paging.
 */
package jp.almedor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import jp.almedor.dao.IDeviceDao;
import jp.almedor.dao.IDirectMessageDao;
import jp.almedor.dao.IFriendshipDao;
import jp.almedor.dao.IStatusDao;
import jp.almedor.dao.IUserDao;
import jp.almedor.entity.IDevice;
import jp.almedor.entity.IDirectMessage;
import jp.almedor.entity.IFriendship;
import jp.almedor.entity.IStatus;
import jp.almedor.entity.IUser;

import org.junit.Test;
import org.seasar.framework.container.S2Container;
import org.seasar.framework.container.factory.SingletonS2ContainerFactory;

/**
 * The SQL that has rules of its own, grouped per DAO, on rows that tell a right answer from a
 * wrong one.
 */
public class DaoTest extends WebTestBase {

	S2Container container() {
		return SingletonS2ContainerFactory.getContainer();
	}

	/**
	 * The send time also goes into the body, so every status differs; the tests pass 0 as the
	 * reference sender where a status replies to nobody.
	 */
	IStatus post(long senderId, long referenceSenderId, boolean open, long time) {
		IStatus s = (IStatus) container().getComponent(IStatus.class);
		s.setBody("b" + time);
		s.setSource("web");
		s.setSenderId(senderId);
		s.setReferenceSenderId(referenceSenderId);
		s.setOpen(open);
		s.setSentTime(time);
		((IStatusDao) container().getComponent(IStatusDao.class)).insert(s);
		return s;
	}

	void follow(long active, long passive, boolean notify) {
		IFriendship f = (IFriendship) container().getComponent(IFriendship.class);
		f.setActiveId(active);
		f.setPassiveId(passive);
		f.setNotify(notify);
		((IFriendshipDao) container().getComponent(IFriendshipDao.class)).insert(f);
	}

	static long[] ids(IStatus[] statuses) {
		long[] ids = new long[statuses.length];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = statuses[i].getStatusId();
		}
		return ids;
	}

	/**
	 * Appends "key " per matching user in result order, so the string records order: "dao-a dao-b
	 * " means dao-a came first.
	 */
	static String ours(IUser[] users) {
		StringBuilder keys = new StringBuilder();
		for (IUser u : users) {
			keys.append(u.getForeignKey().matches("dao-[ab]") ? u.getForeignKey() + " " : "");
		}
		return keys.toString();
	}

	@Test
	public void userCountersSortOrdersAndRemoveFlag() throws Exception {
		IUserDao dao = (IUserDao) container().getComponent(IUserDao.class);
		// dao-b is created before dao-a, so user-id order (b, a) differs from key order (a, b);
		// that is what tells the two sort orders apart.
		IUser b = createUser("dao-b");
		IUser a = createUser("dao-a");
		// Two increments and one decrement leave following at 1; followers is expected to stay 0
		// after a decrement on a new user rather than go negative.
		dao.updateIncrementFollowing("dao-a");
		dao.updateIncrementFollowing("dao-a");
		dao.updateDecrementFollowing("dao-a");
		dao.updateDecrementFollowers("dao-a");
		assertEquals(1, dao.findByForeignKey("dao-a").getFollowing());
		assertEquals(0, dao.findByForeignKey("dao-a").getFollowers());
		assertEquals(0, dao.findByForeignKey("dao-b").getFollowing());

		// After both users are flagged, findAll with true lists them and findAll with false lists
		// neither.
		dao.updateRemove(new long[] { a.getUserId(), b.getUserId() }, 1L, true);
		assertEquals("dao-a dao-b ", ours(dao.findAll(true, SortOrderType.FOREIGN_KEY, 0, 1000)));
		assertEquals("dao-b dao-a ", ours(dao.findAll(true, SortOrderType.USER_ID, 0, 1000)));
		int all = dao.findAll(true, SortOrderType.USER_ID, 0, 1000).length;
		// An offset of 1 drops exactly one row from the same query.
		assertEquals(all - 1, dao.findAll(true, SortOrderType.USER_ID, 1, 1000).length);
		for (IUser u : dao.findAll(false, SortOrderType.USER_ID, 0, 1000)) {
			assertEquals(false, u.getForeignKey().matches("dao-[ab]"));
		}
	}

	@Test
	public void statusPagingRemovalAndRepliesFilter() throws Exception {
		IStatusDao dao = (IStatusDao) container().getComponent(IStatusDao.class);
		long me = createUser("dao-me").getUserId();
		long friend = createUser("dao-friend").getUserId();
		long friend2 = createUser("dao-friend2").getUserId();
		long stranger = createUser("dao-stranger").getUserId();
		// From me's side: friend's plain status, replies to friend2 (followed), to stranger (not
		// followed) and to me, plus stranger's own status, which never shows since me doesn't
		// follow stranger.
		follow(me, friend, true);
		follow(me, friend2, true);
		IStatus own = post(me, 0, true, 100);
		IStatus plain = post(friend, 0, true, 200);
		IStatus toFriend = post(friend, friend2, false, 300);
		IStatus toStranger = post(friend, stranger, false, 400);
		IStatus toMe = post(friend, me, false, 500);
		post(stranger, 0, true, 600);

		// ALWAYS keeps every reply, FRIENDS drops the reply to stranger, NEVER also drops the
		// reply to friend2; the reply to me stays in all three, newest first by send time.
		assertArrayEquals(new long[] { toMe.getStatusId(), toStranger.getStatusId(),
				toFriend.getStatusId(), plain.getStatusId(), own.getStatusId() },
				ids(dao.findAllWithFriends(me, RepliesType.ALWAYS, 0, 10)));
		assertArrayEquals(new long[] { toMe.getStatusId(), toFriend.getStatusId(),
				plain.getStatusId(), own.getStatusId() },
				ids(dao.findAllWithFriends(me, RepliesType.FRIENDS, 0, 10)));
		assertArrayEquals(new long[] { toMe.getStatusId(), plain.getStatusId(),
				own.getStatusId() }, ids(dao.findAllWithFriends(me, RepliesType.NEVER, 0, 10)));
		// Offset 2, limit 2 of the ALWAYS list (toMe, toStranger, toFriend, plain, own) gives
		// toFriend and plain.
		assertArrayEquals(new long[] { toFriend.getStatusId(), plain.getStatusId() },
				ids(dao.findAllWithFriends(me, RepliesType.ALWAYS, 2, 2)));
		assertArrayEquals(new long[] { toMe.getStatusId() }, ids(dao.findAllReply(me, 0, 10)));

		// The second removal updates 0 rows, so a status is removed once; the removed one vanishes
		// from find and from the NEVER list (3 down to 2), and delete() then purges exactly that
		// one row.
		assertEquals(1, dao.updateRemove(plain.getStatusId()));
		assertEquals(0, dao.updateRemove(plain.getStatusId()));
		assertNull(dao.find(plain.getStatusId()));
		assertEquals(2, dao.findAllWithFriends(me, RepliesType.NEVER, 0, 10).length);
		assertEquals(1, dao.delete());
	}

	@Test
	public void followersByDevicePageWithFriendshipCursor() throws Exception {
		IFriendshipDao dao = (IFriendshipDao) container().getComponent(IFriendshipDao.class);
		IDeviceDao devices = (IDeviceDao) container().getComponent(IDeviceDao.class);
		long star = createUser("dao-star").getUserId();
		long[] fans = new long[4];
		for (int i = 0; i < fans.length; i++) {
			fans[i] = createUser("dao-fan" + i).getUserId();
			// fan2's friendship has notify off and fan3's device is OFF, so only fan0 and fan1
			// should be returned.
			follow(fans[i], star, i != 2);
			IDevice d = (IDevice) container().getComponent(IDevice.class);
			d.setUserId(fans[i]);
			d.setAddress("fan" + i + "@localhost");
			d.setDeviceType(DeviceType.JABBER);
			d.setAvailabilityType(i == 3 ? AvailabilityType.OFF : AvailabilityType.ON);
			devices.insert(d);
		}
		IFriendship[] first = dao.findAllFollowerByDevice(star, DeviceType.JABBER, 0, 1);
		assertEquals(1, first.length);
		assertEquals(fans[0], first[0].getActiveId());
		// The first page's friendship id serves as the cursor, so the next page starts after fan0
		// and holds only fan1.
		IFriendship[] rest = dao.findAllFollowerByDevice(star, DeviceType.JABBER,
				first[0].getFriendshipId(), 10);
		assertEquals(1, rest.length);
		assertEquals(fans[1], rest[0].getActiveId());
	}

	@Test
	public void directMessageCopiesAreRemovedSeparately() throws Exception {
		IDirectMessageDao dao = (IDirectMessageDao) container().getComponent(IDirectMessageDao.class);
		long from = createUser("dao-from").getUserId();
		long to = createUser("dao-to").getUserId();
		IDirectMessage m = (IDirectMessage) container().getComponent(IDirectMessage.class);
		m.setSenderId(from);
		m.setRecipientId(to);
		m.setText("hi");
		m.setInbox(true);
		m.setSent(true);
		dao.insert(m);
		long id = dao.findAllInbox(to, 0, 10)[0].getDirectMessageId();
		// The inbox copy is removed once, while the sender's copy stays listed; delete() purges
		// nothing until the sent copy is removed too, then purges the one message.
		assertEquals(1, dao.updateRemoveInbox(id, to));
		assertEquals(0, dao.updateRemoveInbox(id, to));
		assertEquals(0, dao.findAllInbox(to, 0, 10).length);
		assertEquals(1, dao.findAllSent(from, 0, 10).length);
		assertEquals(0, dao.delete());
		dao.updateRemoveSent(id, from);
		assertEquals(1, dao.delete());
	}
}
