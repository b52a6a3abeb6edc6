/*
 * Checks the social pages end to end through signed-in Browser sessions: following and
 * unfollowing, IM notices, followers paging, favorites and direct messages. Some tests build their
 * data straight through DAOs and entity components fetched from the singleton S2 container. This
 * skips many web round trips and sets exact sent times. The results are then read back from
 * rendered pages by matching text such as counters, button labels and "(account)" entries. Ids
 * that the forms need are scraped from hidden fields with first.
 */
package jp.almedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.almedor.dao.IFavoriteDao;
import jp.almedor.dao.IFriendshipDao;
import jp.almedor.dao.IStatusDao;
import jp.almedor.entity.IFavorite;
import jp.almedor.entity.IFriendship;
import jp.almedor.entity.IStatus;

import org.junit.Test;
import org.seasar.framework.container.S2Container;
import org.seasar.framework.container.factory.SingletonS2ContainerFactory;

/**
 * Following and followers with their counters and IM notices, favorites, and
 * direct messages with their two copies.
 */
public class FriendshipTest extends WebTestBase {

	/**
	 * Gives tests the DAOs and entity prototypes so they can insert rows directly instead of
	 * posting through the web pages.
	 */
	static S2Container container() {
		return SingletonS2ContainerFactory.getContainer();
	}

	/**
	 * Unlike ErrorTest's helper, this does not create the account; the caller must call createUser
	 * first.
	 */
	static Browser signedIn(String name) throws Exception {
		Browser b = new Browser();
		b.login(name, "pw");
		return b;
	}

	/**
	 * Returns capture group 1 of the first match, or null when nothing matches.
	 */
	static String first(String regex, String text) {
		Matcher m = Pattern.compile(regex).matcher(text);
		return m.find() ? m.group(1) : null;
	}

	@Test
	public void followThenUnfollowChangesListsAndCountersOfBoth() throws Exception {
		createUser("fr-a");
		createUser("fr-b");
		Browser a = signedIn("fr-a");
		Browser b = signedIn("fr-b");
		Response r = a.post("/friendships/create.do", "foreignKey", "fr-b", "csrf_ticket", a.ticket());
		assertNull(r.header("X-Error"));
		String following = a.get("/following.do").body();
		// The trailing "<" pins the count to exactly 1, so a count such as 10 would not pass.
		assertTrue(following.contains("fr-a name follows 1<"));
		assertTrue(following.contains("(fr-b)"));
		assertTrue(following.contains("value=\"Unfollow\""));
		String followers = b.get("/followers.do").body();
		assertTrue(followers.contains("fr-b name has 1 followers"));
		assertTrue(followers.contains("(fr-a)"));
		// fr-b does not follow fr-a yet, so fr-b's followers page offers a Follow button for fr-a.
		assertTrue(followers.contains("value=\"Follow\""));
		assertTrue(a.get("/followers.do?foreignKey=fr-b").body().contains("(fr-a)"));

		b.post("/friendships/create.do", "foreignKey", "fr-a", "csrf_ticket", b.ticket());
		// Once the follow is mutual, fr-a's following list marks fr-b as following back.
		assertTrue(a.get("/following.do").body().contains("(fr-b) follows you"));

		a.post("/friendships/remove.do", "foreignKey", "fr-b", "csrf_ticket", a.ticket());
		following = a.get("/following.do").body();
		assertTrue(following.contains("fr-a name follows 0<"));
		assertFalse(following.contains("(fr-b)"));
		followers = b.get("/followers.do").body();
		assertTrue(followers.contains("fr-b name has 0 followers"));
		// fr-b's follower count falls to 0, but fr-b still follows fr-a, so its own following
		// count stays at 1.
		assertTrue(followers.contains("Following (1)"));
		// Following an account that does not exist is refused with an error header.
		assertNotNull(a.post("/friendships/create.do", "foreignKey", "fr-nobody",
				"csrf_ticket", a.ticket()).header("X-Error"));
		// An anonymous browser asking for its own following list is sent to the login page,
		// flagged by X-Login 1.
		assertEquals("1", new Browser().get("/following.do").header("X-Login"));
	}

	@Test
	public void imNoticeTurnsOffAndOn() throws Exception {
		createUser("fr-c");
		createUser("fr-d");
		Browser c = signedIn("fr-c");
		c.post("/friendships/create.do", "foreignKey", "fr-d", "csrf_ticket", c.ticket());
		// A fresh follow starts with notices on, so the button offers to turn them off.
		assertTrue(c.get("/following.do").body().contains("value=\"IM notice off\""));
		// leave.do turns the notice off and follow.do turns it back on; fr-d stays in the
		// following list throughout.
		c.post("/friendships/leave.do", "foreignKey", "fr-d", "csrf_ticket", c.ticket());
		String page = c.get("/following.do").body();
		assertTrue(page.contains("value=\"IM notice on\""));
		assertFalse(page.contains("value=\"IM notice off\""));
		c.post("/friendships/follow.do", "foreignKey", "fr-d", "csrf_ticket", c.ticket());
		assertTrue(c.get("/following.do").body().contains("value=\"IM notice off\""));
	}

	@Test
	public void followersPageOnToTheNextPage() throws Exception {
		long star = createUser("fr-star").getUserId();
		IFriendshipDao dao = (IFriendshipDao) container().getComponent(IFriendshipDao.class);
		// Inserts 21 followers, fr-fan0 first and fr-fan20 last. Page 0 shows the newest 20,
		// fr-fan20 down to fr-fan1, and page 1 holds only fr-fan0, with no Older link.
		for (int i = 0; i < 21; i++) {
			IFriendship f = (IFriendship) container().getComponent(IFriendship.class);
			f.setActiveId(createUser("fr-fan" + i).getUserId());
			f.setPassiveId(star);
			f.setNotify(true);
			dao.insert(f);
		}
		Browser s = signedIn("fr-star");
		String page = s.get("/followers.do").body();
		assertTrue(page.contains("(fr-fan20)"));
		assertFalse(page.contains("(fr-fan0)"));
		// The Older link points at page 1, with the ampersand HTML-escaped in the markup.
		assertTrue(page.contains("method=page&amp;page=1\">Older"));
		page = s.get("/followers.do?foreignKey=fr-star&method=page&page=1").body();
		assertTrue(page.contains("(fr-fan0)"));
		assertFalse(page.contains("(fr-fan1)"));
		assertFalse(page.contains("Older"));
	}

	@Test
	public void favoriteAddedListedForAnyoneAndRemoved() throws Exception {
		createUser("fv-a");
		long bId = createUser("fv-b").getUserId();
		Browser a = signedIn("fv-a");
		Browser b = signedIn("fv-b");
		b.post("/statuses/update.do", "status", "liked words", "csrf_ticket", b.ticket());
		// fv-b has posted exactly one status, so findByUser yields that status's id.
		String statusId = String.valueOf(((IStatusDao) container().getComponent(IStatusDao.class))
				.findByUser(bId).getStatusId());

		a.post("/favorites/create.do", "statusId", statusId, "csrf_ticket", a.ticket());
		// Favoriting the same status twice still counts a single favorite, as the "(1)" below
		// shows.
		a.post("/favorites/create.do", "statusId", statusId, "csrf_ticket", a.ticket());
		String own = a.get("/favorites.do").body();
		assertTrue(own.contains("Favorites of fv-a name (1)"));
		assertTrue(own.contains("liked words"));
		assertTrue(own.contains("value=\"Unfavorite\""));
		String other = b.get("/favorites.do?foreignKey=fv-a").body();
		assertTrue(other.contains("liked words"));
		// fv-b has not favorited the status, so fv-b sees a Favorite button on fv-a's list.
		assertTrue(other.contains("value=\"Favorite\""));
		assertTrue(new Browser().get("/favorites.do?foreignKey=fv-a").body().contains("liked words"));

		a.post("/favorites/remove.do", "statusId", statusId, "csrf_ticket", a.ticket());
		own = a.get("/favorites.do").body();
		assertTrue(own.contains("Favorites of fv-a name (0)"));
		assertFalse(own.contains("liked words"));
	}

	@Test
	public void favoritesOfAnUnknownUserAreRefused() throws Exception {
		Response r = new Browser().get("/favorites.do?foreignKey=fv-nobody");
		// An unknown account gets an X-Error header that is present but empty, together with the
		// input-check message.
		assertEquals("", r.header("X-Error"));
		assertTrue(r.body().contains("Check what you entered"));
	}

	@Test
	public void ownFavoritesAskLoginAndLandThere() throws Exception {
		createUser("fv-c");
		Browser b = new Browser();
		assertEquals("1", b.get("/favorites.do").header("X-Login"));
		Response r = b.post("/login.do", "account", "fv-c", "password", "pw");
		// Logging in after being asked for it redirects back to the favorites page.
		assertTrue(r.header("Location").endsWith("/favorites.do"));
	}

	@Test
	public void anonymousFavoritesPagesShowEveryStatus() throws Exception {
		long id = createUser("fv-many").getUserId();
		// Inserts 12 open statuses with sent times 1000 to 1011, each favorited by its sender.
		// Page 0 shows fave11 down to fave2 and page 1 shows fave1 and fave0. The trailing period
		// keeps "fave1." from matching inside "fave11.".
		for (int i = 0; i < 12; i++) {
			IStatus s = (IStatus) container().getComponent(IStatus.class);
			s.setBody("fave" + i + ".");
			s.setSenderId(id);
			s.setSentTime(1000 + i);
			s.setOpen(true);
			((IStatusDao) container().getComponent(IStatusDao.class)).insert(s);
			IFavorite f = (IFavorite) container().getComponent(IFavorite.class);
			f.setStatusId(s.getStatusId());
			f.setUserId(id);
			((IFavoriteDao) container().getComponent(IFavoriteDao.class)).insert(f);
		}
		Browser b = new Browser();
		String page = b.get("/favorites.do?foreignKey=fv-many").body();
		assertTrue(page.contains("fave11."));
		assertTrue(page.contains("fave2."));
		assertFalse(page.contains("fave1."));
		page = b.get("/favorites.do?foreignKey=fv-many&method=page&page=1").body();
		assertTrue(page.contains("fave1."));
		assertTrue(page.contains("fave0."));
	}

	@Test
	public void directMessageInInboxAndSentAndEachCopyRemoved() throws Exception {
		createUser("dm-a");
		createUser("dm-b");
		Browser a = signedIn("dm-a");
		Browser b = signedIn("dm-b");
		Response r = a.post("/direct_messages/send.do", "foreignKey", "dm-b", "text", "secret note",
				"csrf_ticket", a.ticket());
		assertNull(r.header("X-Error"));
		String inbox = b.get("/direct_messages.do").body();
		assertTrue(inbox.contains("Inbox (1)"));
		assertTrue(inbox.contains("dm-a</a>: secret note"));
		// The inbox form carries the message id in a hidden directMessageId field.
		String id = first("name=\"directMessageId\" value=\"(\\d+)\"", inbox);
		String sent = a.get("/direct_messages/sent.do").body();
		assertTrue(sent.contains("secret note"));
		// The message shows only in the receiver's inbox, not the sender's.
		assertFalse(a.get("/direct_messages.do").body().contains("secret note"));

		// Without "sent", removal takes the receiver's copy only; the sender's copy on sent.do
		// survives.
		b.post("/direct_messages/remove.do", "directMessageId", id, "csrf_ticket", b.ticket());
		inbox = b.get("/direct_messages.do").body();
		assertFalse(inbox.contains("secret note"));
		assertTrue(inbox.contains("Inbox (0)"));
		assertTrue(a.get("/direct_messages/sent.do").body().contains("secret note"));
		// With sent=true, the same id removes the sender's copy.
		a.post("/direct_messages/remove.do", "directMessageId", id, "sent", "true",
				"csrf_ticket", a.ticket());
		assertFalse(a.get("/direct_messages/sent.do").body().contains("secret note"));
	}

	@Test
	public void directMessageIsRemovedOnlyByItsOwners() throws Exception {
		createUser("dm-d");
		createUser("dm-e");
		createUser("dm-f");
		Browser d = signedIn("dm-d");
		Browser e = signedIn("dm-e");
		Browser f = signedIn("dm-f");
		d.post("/direct_messages/send.do", "foreignKey", "dm-e", "text", "kept note",
				"csrf_ticket", d.ticket());
		String id = first("name=\"directMessageId\" value=\"(\\d+)\"", e.get("/direct_messages.do").body());
		// dm-f owns neither copy, so neither request changes the inbox or the sent list, as the
		// checks below show.
		f.post("/direct_messages/remove.do", "directMessageId", id, "csrf_ticket", f.ticket());
		f.post("/direct_messages/remove.do", "directMessageId", id, "sent", "true",
				"csrf_ticket", f.ticket());
		String inbox = e.get("/direct_messages.do").body();
		assertTrue(inbox.contains("kept note") && inbox.contains("Inbox (1)"));
		assertTrue(d.get("/direct_messages/sent.do").body().contains("kept note"));
	}

	@Test
	public void directMessageToUnknownUserIsRefused() throws Exception {
		createUser("dm-c");
		Browser c = signedIn("dm-c");
		Response r = c.post("/direct_messages/send.do", "foreignKey", "dm-nobody", "text", "lost",
				"csrf_ticket", c.ticket());
		assertNotNull(r.header("X-Error"));
		// The refused message leaves nothing in the sender's sent list.
		assertFalse(c.get("/direct_messages/sent.do").body().contains("lost"));
	}
}
