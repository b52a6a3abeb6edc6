/*
 * Signs the administrator in and drives the account pages under /system.do and /system/accounts:
 * create, update, CSV import, listing in two sort orders, and removal. Uploads go out as
 * hand-built multipart bodies. The JSON answer is read from the textarea that wraps it. Results
 * are checked through IDirectoryLogic, fetched from the container, and by whether the account can
 * still sign in. Account names carry nanoTime digits so that each test's accounts are distinct.
 */
package jp.almedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import jp.almedor.entity.IUser;
import jp.almedor.logic.IDirectoryLogic;

import org.junit.Test;
import org.seasar.framework.container.factory.SingletonS2ContainerFactory;

/**
 * The administrator's system pages, creating, updating, importing and removing
 * accounts; a non-administrator is sent to the login page.
 */
public class SystemTest extends WebTestBase {

	/**
	 * Reads and creates accounts directly, without the web pages.
	 */
	static IDirectoryLogic logic() {
		return (IDirectoryLogic) SingletonS2ContainerFactory.getContainer().getComponent(
				IDirectoryLogic.class);
	}

	/**
	 * The nanoTime digits make each call's name distinct.
	 */
	static String unique(String prefix) {
		return prefix + System.nanoTime();
	}

	static Browser admin() throws Exception {
		Browser b = new Browser();
		b.login("admin", "admin");
		return b;
	}

	static String ticket(Browser b) throws Exception {
		// Takes the csrf_ticket from the account create form's hidden field; the result is null if
		// the form shows none.
		Matcher m = Pattern.compile("name=\"csrf_ticket\" value=\"(\\w+)\"").matcher(
				b.get("/system.do?config=accounts/create").body());
		return m.find() ? m.group(1) : null;
	}

	/** Posts multipart/form-data: name, value pairs; a value byte[] after a name "file:<file name>" is a file. */
	static Response multipart(Browser b, String path, Object... parts) throws Exception {
		// parts are read in pairs of name and value. Each part is written as a boundary line, a
		// Content-Disposition header, a blank line, the value and CRLF. The body ends with the
		// closing boundary, which has a trailing "--".
		String boundary = "----b" + System.nanoTime();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int i = 0; i < parts.length; i += 2) {
			String name = (String) parts[i];
			String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"";
			if (name.startsWith("file:")) {
				// substring(5) drops "file:" to leave the file name; the form field itself is
				// always named "file".
				head += "file\"; filename=\"" + name.substring(5)
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n";
				body.write(head.getBytes("UTF-8"));
				body.write((byte[]) parts[i + 1]);
			} else {
				body.write((head + name + "\"\r\n\r\n" + parts[i + 1]).getBytes("UTF-8"));
			}
			body.write("\r\n".getBytes("UTF-8"));
		}
		body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		return b.send("POST", path, "multipart/form-data; boundary=" + boundary, body.toByteArray());
	}

	/** The JSON of an iframeTransport answer. */
	static String json(Response r) throws Exception {
		// The body is the failure message when an X-Error header is present. "." does not cross
		// line breaks, so the JSON must sit on one line; &quot; is turned back into quotes.
		assertEquals(r.body(), null, r.header("X-Error"));
		Matcher m = Pattern.compile("<textarea>(.*)</textarea>").matcher(r.body());
		assertTrue(r.body(), m.find());
		return m.group(1).replace("&quot;", "\"");
	}

	static boolean signsIn(String account, String password) throws Exception {
		Browser b = new Browser();
		b.login(account, password);
		// A sign-in counts only when root.do then shows "Signed in as".
		return b.get("/root.do").body().contains("Signed in as");
	}

	static byte[] png() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A 40 by 30 RGB image encoded as PNG serves as the uploaded picture.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	@Test
	public void createdAccountSignsIn() throws Exception {
		Browser b = admin();
		assertTrue(b.get("/system.do").body().contains("config=accounts/create"));
		String key = unique("sysc");
		String json = json(multipart(b, "/system/accounts/create.do", "csrf_ticket", ticket(b),
				"foreignKey", key, "password", "secret", "displayName", "Created One",
				"email", "c@example.com", "timeZoneId", "Asia/Tokyo", "file:me.png", png()));
		assertTrue(json, json.contains("\"foreignKey\":\"" + key + "\""));
		// A nonzero serverFileId shows that the picture was stored.
		assertFalse(json, json.contains("\"serverFileId\":0"));
		assertEquals("Asia/Tokyo", logic().getUserByForeignKey(key).getTimeZoneId());
		assertTrue(signsIn(key, "secret"));
		// required fields, and a taken account
		Response r = multipart(b, "/system/accounts/create.do", "csrf_ticket", ticket(b),
				"foreignKey", unique("sysc"), "password", "");
		assertEquals(IErrorConst.E_COMMON_NO_REQUIRED_FIELD, r.header("X-Error"));
		// Creating an account with a key that is already taken is refused.
		assertNotNull(multipart(b, "/system/accounts/create.do", "csrf_ticket", ticket(b),
				"foreignKey", key, "password", "x").header("X-Error"));
	}

	@Test
	public void updateChangesProfileAndKeepsEmptyPassword() throws Exception {
		String key = unique("sysu");
		IUser user = createUser(key);
		Browser b = admin();
		String page = b.get("/system.do?config=accounts/update&userId=" + user.getUserId()).body();
		assertTrue(page, page.contains("value=\"" + key + "@example.com\""));
		// The password is sent empty, and the check below shows the old "pw" still works.
		String json = json(multipart(b, "/system/accounts/update.do", "csrf_ticket", ticket(b),
				"userId", "" + user.getUserId(), "foreignKey", key, "password", "",
				"displayName", "Renamed", "email", "new@example.com", "timeZoneId", "UTC",
				"file:p.png", png()));
		assertFalse(json, json.contains("\"serverFileId\":0"));
		IUser updated = logic().getUserByForeignKey(key);
		assertEquals("Renamed", updated.getDisplayName());
		assertEquals("new@example.com", updated.getEmail());
		assertTrue(signsIn(key, "pw"));
		// removeFile=true clears the picture, so serverFileId comes back 0.
		json = json(multipart(b, "/system/accounts/update.do", "csrf_ticket", ticket(b),
				"userId", "" + user.getUserId(), "foreignKey", key, "password", "changed",
				"timeZoneId", "UTC", "removeFile", "true"));
		assertTrue(json, json.contains("\"serverFileId\":0"));
		assertTrue(signsIn(key, "changed"));
	}

	@Test
	public void importCreatesAndUpdatesFromShiftJis() throws Exception {
		String existing = unique("sysi");
		createUser(existing);
		String created = unique("sysj");
		// The first row's account is new and the second already exists, hence one created and one
		// updated. The quoted last field keeps its comma, and the bytes are sent in Shift_JIS, as
		// named by charSet.
		String csv = created + ",佐藤 花子,pw1,h@example.com,京都,Asia/Tokyo,\"はじめまして, どうぞ\"\r\n"
				+ existing + ",山田 太郎,pw2,t@example.com,大阪,Asia/Tokyo,更新\r\n";
		Browser b = admin();
		String json = json(multipart(b, "/system/accounts/import.do", "csrf_ticket", ticket(b),
				"charSet", "Shift_JIS", "file:a.csv", csv.getBytes("Shift_JIS")));
		assertEquals("{\"created\":1,\"updated\":1}", json);
		IUser user = logic().getUserByForeignKey(created);
		assertEquals("佐藤 花子", user.getDisplayName());
		assertEquals("はじめまして, どうぞ", user.getDescription());
		assertEquals("山田 太郎", logic().getUserByForeignKey(existing).getDisplayName());
		assertTrue(signsIn(created, "pw1"));
		assertTrue(signsIn(existing, "pw2"));
	}

	/** Every page of the list in an order: the foreign keys starting with prefix. */
	static List<String> walk(Browser b, String sortOrder, String prefix) throws Exception {
		List<String> keys = new ArrayList<String>();
		// Fetches pages from 0 until one has no Next link, collecting matching keys in page order.
		// The assert requires at least two pages.
		for (int page = 0;; page++) {
			String body = b.get("/system.do?config=accounts&sortOrder=" + sortOrder
					+ "&page=" + page).body();
			Matcher m = Pattern.compile("userId=\\d+\">(" + prefix + "\\d+)<").matcher(body);
			while (m.find()) {
				keys.add(m.group(1));
			}
			if (!body.contains(">Next<")) {
				assertTrue(page > 0);
				return keys;
			}
		}
	}

	@Test
	public void listsInTwoSortOrdersAndPages() throws Exception {
		String prefix = unique("sysl") + "_";
		for (int i = 10; i < 32; i++) {
			// Creates 22 accounts, prefix10 to prefix31, whose first argument falls as the key
			// rises: i=10 gives "!89" and i=31 gives "!68". So sorting by displayName must reverse
			// the foreign key order.
			logic().createUser("!" + (99 - i), prefix + i, "pw", "", 0, "", "UTC", "", 1);
		}
		Browser b = admin();
		List<String> byKey = walk(b, "foreignKey", prefix);
		List<String> byName = walk(b, "displayName", prefix);
		assertEquals(22, byKey.size());
		assertEquals(prefix + "10", byKey.get(0));
		assertEquals(prefix + "31", byKey.get(21));
		assertEquals(prefix + "31", byName.get(0));
		assertEquals(prefix + "10", byName.get(21));
	}

	@Test
	public void removedAccountCannotSignIn() throws Exception {
		String key = unique("sysr");
		IUser user = createUser(key);
		assertTrue(signsIn(key, "pw"));
		Browser b = admin();
		Response r = b.post("/system/accounts/remove.do", "csrf_ticket", ticket(b),
				"userIds", "" + user.getUserId());
		// The removal answers with the accounts list, which no longer shows the removed key.
		assertEquals(null, r.header("X-Error"));
		assertTrue(r.body().contains("<h1>Accounts</h1>"));
		assertFalse(r.body().contains(">" + key + "<"));
		// The lookup still finds the account, flagged as removed.
		assertTrue(logic().getUserByForeignKey(key).isRemove());
		assertFalse(signsIn(key, "pw"));
	}

	@Test
	public void nonAdministratorIsSentToLogin() throws Exception {
		String key = unique("sysn");
		IUser user = createUser(key);
		Browser b = new Browser();
		b.login(key, "pw");
		Response r = b.get("/system.do?config=accounts");
		assertEquals("1", r.header("X-Login"));
		assertTrue(r.body().contains("name=\"password\""));
		r = b.post("/system/accounts/remove.do", "csrf_ticket", b.ticket(),
				"userId", "" + user.getUserId());
		// A non-administrator's post is also answered with the login page, and the account is left
		// unflagged.
		assertEquals("1", r.header("X-Login"));
		assertFalse(logic().getUserByForeignKey(key).isRemove());
	}
}
