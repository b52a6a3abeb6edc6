/*
 * Posts statuses through signed-in browsers and reads them back from the HTML timelines, the show
 * page and RSS or Atom feeds. Each test posts with a csrf_ticket, then finds statuses by their
 * bodies in the rendered pages. Status ids are taken from the time link that follows each body,
 * then used to remove, show or check replies. The checks cover replies and closed statuses, body
 * and time formatting, removal rights, the bare user path, and paging with the newest status shown
 * apart.
 */
package jp.almedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.sun.syndication.feed.synd.SyndEntry;
import com.sun.syndication.feed.synd.SyndFeed;
import com.sun.syndication.io.SyndFeedInput;

/**
 * Posting, removing and showing statuses, the timelines with their paging and feeds,
 * and the tags the status pages rest on (AutoFormatTag, DateFormatTag).
 */
public class StatusTest extends WebTestBase {

	/** Logs a new user in and returns the browser. */
	static Browser user(String name) throws Exception {
		createUser(name);
		Browser b = new Browser();
		b.login(name, "pw");
		return b;
	}

	/** Posts a status; the action answers with an empty page. */
	static void post(Browser b, String ticket, String status) throws Exception {
		Response r = b.post("/statuses/update.do", "status", status, "csrf_ticket", ticket);
		assertEquals(200, r.status_);
		assertNull(r.header("X-Error"));
	}

	/** The id of the status whose plain body ends right before its time link. */
	static String id(String page, String body) {
		// The body is quoted so that it matches literally; the following space and the show link
		// mark its time link, and group 1 is the statusId.
		Matcher m = Pattern.compile(Pattern.quote(body) + " <a href=\"/statuses/show\\.do\\?statusId=(\\d+)\"")
				.matcher(page);
		assertTrue(body, m.find());
		return m.group(1);
	}

	static SyndFeed feed(Response r) throws Exception {
		assertEquals(200, r.status_);
		// SyndFeedInput works out from the XML whether the feed is RSS or Atom.
		return new SyndFeedInput().build(new StringReader(r.body()));
	}

	static boolean hasEntry(SyndFeed feed, String text) {
		for (Object e : feed.getEntries()) {
			// Only titles are searched, so callers pass text found in a title, such as "st5: feed
			// two st5".
			if (((SyndEntry) e).getTitle().contains(text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void postedStatusesShowOnTheTimelines() throws Exception {
		Browser admin = new Browser();
		admin.login("admin", "admin");
		post(admin, admin.ticket(), "admin says st1");
		// The id of admin's status is read before st1 replies, so the reply link can be checked
		// against it.
		String said = id(admin.get("/recent.do").body(), "admin says st1");
		Browser b = user("st1");
		String ticket = b.ticket();
		assertNotNull(ticket);
		post(b, ticket, "plain st1");
		// The leading "@admin" makes this status a reply to admin.
		post(b, ticket, "@admin reply st1");
		for (String path : new String[] { "/with_friends.do?foreignKey=st1",
				"/statuses/user_timeline.do?foreignKey=st1", "/account/archive.do", "/recent.do",
				"/previous.do?foreignKey=st1", "/statuses/friends_timeline.do?foreignKey=st1" }) {
			String page = b.get(path).body();
			assertTrue(path, page.contains("plain st1") && page.contains("reply st1"));
		}
		// The counter went up and the reply refers to admin's latest status.
		String mine = b.get("/statuses/user_timeline.do?foreignKey=st1").body();
		// The trailing comma pins the counter to exactly 2.
		assertTrue(mine.contains("Statuses 2,"));
		assertTrue(mine.contains("statusId=" + said + "\">in reply to admin</a>"));
		// A reply is closed: the public timeline leaves it out, the replied user's replies show it.
		String open = new Browser().get("/statuses/public_timeline.do").body();
		assertTrue(open.contains("plain st1"));
		assertFalse(open.contains("reply st1"));
		assertTrue(admin.get("/replies.do").body().contains("reply st1"));
	}

	@Test
	public void replyToAnUnknownNameIsAPlainStatus() throws Exception {
		Browser b = user("st8");
		// No account is named st8nobody, so this is stored as an open status and shows on the
		// public timeline.
		post(b, b.ticket(), "@st8nobody hello st8");
		assertTrue(b.get("/statuses/user_timeline.do?foreignKey=st8").body().contains("hello st8"));
		assertTrue(new Browser().get("/statuses/public_timeline.do").body().contains("hello st8"));
	}

	@Test
	public void tagsFormatBodiesAndTimes() throws Exception {
		Browser b = user("st2");
		String ticket = b.ticket();
		// The expected markup has "&" escaped inside the link, the link ending before "<", and
		// "<2>" escaped as text.
		post(b, ticket, "@admin see http://example.com/st2?a=1&b=<2> now");
		StringBuilder longer = new StringBuilder("long st2");
		// Appends " word" until the body reaches 250 characters, well past the 200-byte cut
		// checked at the end.
		while (longer.length() < 250) {
			longer.append(" word");
		}
		post(b, ticket, longer.toString());
		String page = b.get("/statuses/user_timeline.do?foreignKey=st2").body();
		assertTrue(page.contains("@<a href=\"/admin\">admin</a> see "
				+ "<a href=\"http://example.com/st2?a=1&amp;b=\">http://example.com/st2?a=1&amp;b=</a>&lt;2&gt; now"));
		// Today's time as hours and minutes, linked to the status, in the viewer's time zone.
		Matcher utc = Pattern.compile("statusId=\\d+\">(\\d\\d):(\\d\\d)</a>").matcher(page);
		assertTrue(utc.find());
		createUser("st2tokyo", "Asia/Tokyo");
		Browser tokyo = new Browser();
		tokyo.login("st2tokyo", "pw");
		// The first time on st2's page is taken as UTC, and Asia/Tokyo is UTC+9. For example,
		// 16:05 becomes (16 + 9) % 24 = 01, so 01:05 is expected.
		String later = String.format("%02d:%s", (Integer.parseInt(utc.group(1)) + 9) % 24, utc.group(2));
		assertTrue(tokyo.get("/statuses/user_timeline.do?foreignKey=st2").body().contains("\">" + later + "</a>"));
		// A body over 200 bytes is cut and ends in a "..." link to the status.
		assertTrue(Pattern.compile("long st2[ a-z]+<a href=\"/statuses/show\\.do\\?statusId=\\d+\">\\.\\.\\.</a>")
				.matcher(page).find());
	}

	@Test
	public void ownStatusIsRemovedAnothersIsRefused() throws Exception {
		Browser b = user("st3");
		String ticket = b.ticket();
		post(b, ticket, "keep st3");
		post(b, ticket, "drop st3");
		String page = b.get("/statuses/user_timeline.do?foreignKey=st3").body();
		String keep = id(page, "keep st3");
		Browser other = user("st3other");
		Response r = other.post("/statuses/remove.do", "statusId", keep, "csrf_ticket", other.ticket());
		// Another user's removal of this status is refused.
		assertNotNull(r.header("X-Error"));
		r = b.post("/statuses/remove.do", "statusId", id(page, "drop st3"), "csrf_ticket", ticket);
		assertNull(r.header("X-Error"));
		page = b.get("/statuses/user_timeline.do?foreignKey=st3").body();
		assertTrue(page.contains("keep st3"));
		assertFalse(page.contains("drop st3"));
		// The counter dropped back to 1 after the removal.
		assertTrue(page.contains("Statuses 1,"));
	}

	@Test
	public void userPathShowsTheUsersStatuses() throws Exception {
		Browser b = user("st7");
		post(b, b.ticket(), "by path st7");
		Browser anonymous = new Browser();
		String page = anonymous.get("/st7").body();
		assertTrue(page.contains("by path st7"));
		// Compares whole bodies, so the bare path must render exactly the user timeline.
		assertEquals(anonymous.get("/statuses/user_timeline.do?foreignKey=st7").body(), page);
		// Other paths go on unchanged: the top page, actions and feeds.
		assertTrue(anonymous.get("/").body().contains("name=\"password\""));
		assertEquals(200, anonymous.get("/root.do").status_);
		assertTrue(hasEntry(feed(anonymous.get("/statuses/user_timeline.do?foreignKey=st7&format=rss")),
				"by path st7"));
	}

	@Test
	public void showReturnsOneStatus() throws Exception {
		Browser b = user("st4");
		String ticket = b.ticket();
		post(b, ticket, "first st4");
		post(b, ticket, "second st4");
		String id = id(b.get("/statuses/user_timeline.do?foreignKey=st4").body(), "first st4");
		String full = new Browser().get("/statuses/show.do?statusId=" + id).body();
		assertTrue(full.contains("<html") && full.contains("first st4"));
		assertFalse(full.contains("second st4"));
		String part = b.get("/statuses/show.do?partial=true&statusId=" + id).body();
		assertTrue(part.contains("first st4") && !part.contains("<html"));
		// Splitting on "<li>" gives one piece more than there are items, so this asserts a single
		// list item.
		assertEquals(1, part.split("<li>").length - 1);
	}

	@Test
	public void timelinesAreFeeds() throws Exception {
		Browser b = user("st5");
		String ticket = b.ticket();
		post(b, ticket, "feed one st5");
		post(b, ticket, "feed two st5");
		SyndFeed rss = feed(new Browser().get("/statuses/public_timeline.do?format=rss"));
		assertEquals("rss_2.0", rss.getFeedType());
		assertEquals("Everyone's statuses (rss)", rss.getTitle());
		assertTrue(hasEntry(rss, "st5: feed two st5"));
		SyndFeed atom = feed(new Browser().get("/statuses/user_timeline.do?foreignKey=st5&format=atom"));
		assertEquals("atom_1.0", atom.getFeedType());
		assertEquals("st5 name (atom)", atom.getTitle());
		// The Atom feed of st5 holds exactly its two statuses.
		assertEquals(2, atom.getEntries().size());
		assertTrue(hasEntry(atom, "feed one st5") && hasEntry(atom, "feed two st5"));
		assertTrue(hasEntry(feed(b.get("/statuses/friends_timeline.do?foreignKey=st5&format=rss")),
				"feed one st5"));
		// a login-only list asked for as a feed shows the login page
		Response login = new Browser().get("/recent.do?format=rss");
		// Asking for a feed does not get past the login check; the answer is the login page, with
		// no error.
		assertEquals("1", login.header("X-Login"));
		assertNull(login.header("X-Error"));
	}

	@Test
	public void timelinesPagePastTheFirstPage() throws Exception {
		long userId = createUser("st6").getUserId();
		Browser b = new Browser();
		b.login("st6", "pw");
		String ticket = b.ticket();
		// Posts n1 to n22; the trailing period keeps "st6 n1." from matching inside "st6 n12.".
		for (int i = 1; i <= 22; i++) {
			post(b, ticket, "st6 n" + i + ".");
		}
		// These show the newest status apart on every page, so page 1 holds only the oldest.
		for (String path : new String[] { "/statuses/user_timeline.do?userId=" + userId + "&",
				"/previous.do?foreignKey=st6&", "/statuses/friends_timeline.do?foreignKey=st6&" }) {
			String page = b.get(path).body();
			// n22 is shown apart, so page 0 lists n21 down to n2 and page 1 lists n1 alone.
			assertTrue(path, page.contains("st6 n2.") && !page.contains("st6 n1."));
			assertTrue(path, page.contains("method=page&amp;page=1"));
			page = b.get(path + "method=page&page=1").body();
			assertTrue(path, page.contains("st6 n1.") && !page.contains("st6 n2."));
			// The newest status stays shown apart on the later page too.
			assertTrue(path, page.contains("<p>Latest</p>") && page.contains("st6 n22."));
		}
		// A page past the end is an empty list.
		Response past = b.get("/statuses/friends_timeline.do?foreignKey=st6&method=page&page=5");
		// Page 5 lies past the end; it is not an error, and it shows the newest status apart with
		// an empty list.
		assertNull(past.header("X-Error"));
		assertTrue(past.body().contains("st6 n22.") && !past.body().contains("st6 n1."));
		// The archive shows no status apart, so page 0 holds n22 to n3 and page 1 holds n2 and n1,
		// with no link to page 2.
		String page = b.get("/account/archive.do").body();
		assertTrue(page.contains("st6 n3.") && !page.contains("st6 n2."));
		page = b.get("/account/archive.do?method=page&page=1").body();
		assertTrue(page.contains("st6 n2.") && page.contains("st6 n1.") && !page.contains("st6 n3."));
		assertFalse(page.contains("method=page&amp;page=2"));
	}
}
