/*
 * Drives the account pages over HTTP as freshly created, signed-in users, checking each config
 * page, profile settings, the foreign-key conflict check, password change, the reply-notice choice
 * and the profile picture's upload, download and refusal. Before any test, the shared common
 * properties get a new temporary files directory, so stored pictures land there. The same
 * properties object is kept so one test can raise the required disk space and put it back. Each
 * test makes users with keys of its own, so tests share one container and database without
 * depending on one another's rows.
 */
package jp.almedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import jp.almedor.logic.IServerFileLogic;

import org.junit.BeforeClass;
import org.junit.Test;
import org.seasar.framework.container.factory.SingletonS2ContainerFactory;

/**
 * The account pages, profile settings, the foreign key check, password, notices,
 * and the profile picture's upload and download.
 */
public class AccountTest extends WebTestBase {

	/**
	 * This is the container's own properties component, so setting a value here changes what the
	 * running application reads; any change must be undone, as the disk-space check does in a
	 * finally block.
	 */
	static Properties properties_;

	/** Files of this JVM's in-memory database go to a directory of their own. */
	@BeforeClass
	public static void useOwnFilesDir() throws Exception {
		// ServerFileUtil.formatPath reads KEY_FILES_DIR from this same component when no root is
		// given, so this must run before any test stores a file.
		properties_ = (Properties) SingletonS2ContainerFactory.getContainer()
				.getComponent(ICommonConst.COMMON_PROPERTIES);
		properties_.setProperty(ICommonConst.KEY_FILES_DIR,
				Files.createTempDirectory("files").toString());
	}

	/**
	 * Creates the user and signs in with "pw"; the asserted 302 marks a successful login, so a
	 * failed one stops the test here rather than later on an unexpected page.
	 */
	static Browser login(String foreignKey) throws Exception {
		createUser(foreignKey);
		Browser b = new Browser();
		assertEquals(302, b.login(foreignKey, "pw").status_);
		return b;
	}

	/**
	 * Scrapes the hidden CSRF field from the password page; the assertion fails the test if the
	 * page carries no ticket. Tests fetch it once and reuse it for several posts in the same
	 * session.
	 */
	static String ticket(Browser b) throws Exception {
		Matcher m = Pattern.compile("name=\"csrf_ticket\" value=\"(\\w+)\"")
				.matcher(b.get("/account.do?config=password").body());
		assertTrue(m.find());
		return m.group(1);
	}

	@Test
	public void eachAccountPageOpens() throws Exception {
		Browser b = login("acc_pages");
		// Looping over every config type checks any new enum constant without editing the test:
		// the full page must render without "template error" and carry the design link, and the
		// partial=true variant must come without an html element.
		for (AccountConfigType type : AccountConfigType.values()) {
			Response r = b.get("/account.do?config=" + type.getForward());
			assertEquals(200, r.status_);
			assertNull(r.header("X-Error"));
			assertFalse(type.name(), r.body().contains("template error"));
			assertTrue(r.body().contains("config=design\">Design"));
			Response partial = b.get("/account.do?partial=true&config=" + type.getForward());
			assertFalse(partial.body().contains("<html"));
		}
		assertTrue(b.get("/account.do").body().contains("action=\"/account/settings.do\""));
		// A browser that never signed in gets X-Login "1" instead of the page.
		assertEquals("1", new Browser().get("/account.do").header("X-Login"));
	}

	@Test
	public void settingsChangeTheProfileOnTheTimeline() throws Exception {
		Browser b = login("acc_set");
		createUser("acc_set_taken");
		String t = ticket(b);
		// A flat name/value array; index 5 holds the foreignKey value, which is later swapped for
		// a key another user already has.
		String[] form = { "csrf_ticket", t, "displayName", "Setter Person", "foreignKey",
				"acc_set2", "email", "s@example.com", "timeZoneId", "Asia/Tokyo", "location",
				"Kyoto", "description", "About me" };
		assertNull(b.post("/account/settings.do", form).header("X-Error"));
		assertTrue(b.get("/statuses/user_timeline.do?foreignKey=acc_set2").body()
				.contains("Setter Person"));
		// still signed in under the new key
		String page = b.get("/account.do?config=settings").body();
		assertTrue(page.contains("value=\"acc_set2\""));
		assertTrue(page.contains("value=\"Asia/Tokyo\""));
		assertTrue(page.contains(">About me</textarea>"));
		form[5] = "acc_set_taken";
		// Taking another user's key is refused with X-Error, and the settings page still shows
		// acc_set2, so the refused post changed nothing.
		assertNotNull(b.post("/account/settings.do", form).header("X-Error"));
		assertTrue(b.get("/account.do").body().contains("value=\"acc_set2\""));
	}

	@Test
	public void foreignKeyCheckAnswersJson() throws Exception {
		Browser b = login("acc_fk");
		createUser("acc_fk_taken");
		String t = ticket(b);
		// Compared as exact strings, so field order and the echoed key both matter.
		assertEquals("{\"already\":true,\"foreignKey\":\"acc_fk_taken\"}", b.post(
				"/account/conflictForeignKey.do", "csrf_ticket", t, "foreignKey", "acc_fk_taken").body());
		assertEquals("{\"already\":false,\"foreignKey\":\"acc_fk_free\"}", b.post(
				"/account/conflictForeignKey.do", "csrf_ticket", t, "foreignKey", "acc_fk_free").body());
		// one's own key is not taken
		assertTrue(b.post("/account/conflictForeignKey.do", "csrf_ticket", t, "foreignKey",
				"acc_fk").body().contains("\"already\":false"));
	}

	@Test
	public void passwordChangesAndNeedsItsConfirmation() throws Exception {
		Browser b = login("acc_pw");
		String t = ticket(b);
		// A mismatched confirmation and an empty password are both refused; the login with new1
		// failing afterwards shows neither refused post changed the password.
		assertNotNull(b.post("/account/password.do", "csrf_ticket", t, "password", "new1",
				"confirmation", "new2").header("X-Error"));
		assertNotNull(b.post("/account/password.do", "csrf_ticket", t, "password", "",
				"confirmation", "").header("X-Error"));
		assertNotNull(new Browser().login("acc_pw", "new1").header("X-Error"));
		assertNull(b.post("/account/password.do", "csrf_ticket", t, "password", "new1",
				"confirmation", "new1").header("X-Error"));
		assertEquals(302, new Browser().login("acc_pw", "new1").status_);
		assertNotNull(new Browser().login("acc_pw", "pw").header("X-Error"));
	}

	/**
	 * acc_nt follows acc_nt_a (who replies) and acc_nt_f, not acc_nt_o.
	 */
	@Test
	public void noticesChooseTheRepliesOnWithFriends() throws Exception {
		Browser b = login("acc_nt");
		Browser a = login("acc_nt_a");
		createUser("acc_nt_f");
		createUser("acc_nt_o");
		String t = ticket(b);
		for (String key : new String[] { "acc_nt_a", "acc_nt_f" }) {
			assertNull(b.post("/friendships/create.do", "csrf_ticket", t, "foreignKey", key)
					.header("X-Error"));
		}
		String ta = ticket(a);
		a.post("/statuses/update.do", "csrf_ticket", ta, "status", "@acc_nt_f tofollowed");
		a.post("/statuses/update.do", "csrf_ticket", ta, "status", "@acc_nt_o toother");
		// Each row is the replies setting, then whether the reply to the followed acc_nt_f and
		// whether the reply to the unfollowed acc_nt_o show on acc_nt's home: "friends" keeps only
		// the first. Both replies come from acc_nt_a, whom acc_nt follows.
		String[][] cases = { { "always", "true", "true" }, { "friends", "true", "false" },
				{ "never", "false", "false" } };
		for (String[] c : cases) {
			assertNull(b.post("/account/notices.do", "csrf_ticket", t, "replies", c[0])
					.header("X-Error"));
			assertTrue(b.get("/account.do?config=notification").body()
					.contains("value=\"" + c[0] + "\" checked"));
			String home = b.get("/with_friends.do?foreignKey=acc_nt").body();
			// The setting name is the assertion message, so a failure names its case.
			assertEquals(c[0], Boolean.parseBoolean(c[1]), home.contains("tofollowed"));
			assertEquals(c[0], Boolean.parseBoolean(c[2]), home.contains("toother"));
		}
	}

	/**
	 * Builds the multipart body by hand: a csrf_ticket part, the file part with the given file
	 * name and Content-Type, then the closing boundary. The nanoTime suffix keeps the boundary
	 * from matching earlier bodies. Fetching the ticket costs one extra GET per upload.
	 */
	static Response upload(Browser b, String name, String type, byte[] data) throws Exception {
		String boundary = "b8" + System.nanoTime();
		String part = "--" + boundary + "\r\nContent-Disposition: form-data; name=";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write((part + "\"csrf_ticket\"\r\n\r\n" + ticket(b) + "\r\n" + part
				+ "\"file\"; filename=\"" + name + "\"\r\nContent-Type: " + type + "\r\n\r\n")
				.getBytes("UTF-8"));
		out.write(data);
		out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		return b.send("POST", "/account/picture.do", "multipart/form-data; boundary=" + boundary,
				out.toByteArray());
	}

	static byte[] png(int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		// Writing the clock into one pixel makes two images of the same size differ byte for byte,
		// so the temp-file scan below matches only this upload.
		image.setRGB(0, 0, (int) System.nanoTime());
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	@Test
	public void pictureUploadsAndDownloadsInEachSize() throws Exception {
		Browser b = login("acc_pic");
		// An earlier picture is uploaded first, so the upload that is checked is the user's
		// second.
		upload(b, "first.png", "image/png", png(30, 30));
		byte[] data = png(200, 100);
		Response r = upload(b, "me.png", "image/png", data);
		assertNull(r.header("X-Error"));
		// no temp copy of the upload is left behind
		for (File file : new File(System.getProperty("java.io.tmpdir")).listFiles()) {
			assertFalse(file.getName(), file.getName().startsWith("temp_")
					&& file.length() == data.length
					&& Arrays.equals(data, Files.readAllBytes(file.toPath())));
		}
		// The JSON is HTML-escaped in the body; for the 200x100 upload the huge size is 128 wide
		// and 64 high, keeping the 2:1 ratio.
		assertTrue(r.body().contains("&quot;huge&quot;:{&quot;height&quot;:64,&quot;width&quot;:128}"));
		assertTrue(r.body().contains("/downloadFile.do?foreignKey=acc_pic"));
		Response full = new Browser().get("/downloadFile.do?foreignKey=acc_pic");
		assertEquals("image/png", full.header("Content-Type"));
		assertEquals(200, ImageIO.read(new ByteArrayInputStream(full.bytes_)).getWidth());
		// Each size scales the 200x100 picture to its px width and half as high, rounded: a px of
		// 25 would give a height of Math.round(12.5) = 13.
		for (SizeType size : SizeType.values()) {
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(new Browser().get(
					"/downloadFile.do?foreignKey=acc_pic&size=" + size.getId()).bytes_));
			assertEquals(size.name(), size.getPx(), image.getWidth());
			assertEquals(size.name(), Math.round(size.getPx() / 2.0), image.getHeight());
		}
		assertTrue(b.get("/account.do?config=picture").body().contains("width=\"128\" height=\"64\""));
	}

	@Test
	public void pictureRefusedLeavesNoRow() throws Exception {
		Browser b = login("acc_pic_no");
		IServerFileLogic logic = (IServerFileLogic) SingletonS2ContainerFactory.getContainer()
				.getComponent(IServerFileLogic.class);
		// Counts every server file row so a refused upload can be shown to add none.
		int rows = logic.getServerFiles(0, ICommonConst.INFINITY).length;
		assertNotNull(upload(b, "fake.png", "image/png", "not an image".getBytes("UTF-8"))
				.header("X-Error"));
		assertEquals(rows, logic.getServerFiles(0, ICommonConst.INFINITY).length);
		String required = properties_.getProperty(ICommonConst.KEY_REQUIRED_DISKSPACE);
		// No disk can offer Long.MAX_VALUE bytes, so the upload must fail with
		// E_COMMON_TOO_SHORT_STORAGE; the finally restores the old value because properties_ is
		// the live shared object.
		properties_.setProperty(ICommonConst.KEY_REQUIRED_DISKSPACE, String.valueOf(Long.MAX_VALUE));
		try {
			assertEquals(IErrorConst.E_COMMON_TOO_SHORT_STORAGE,
					upload(b, "me.png", "image/png", png(10, 10)).header("X-Error"));
		} finally {
			properties_.setProperty(ICommonConst.KEY_REQUIRED_DISKSPACE, required);
		}
		assertEquals(rows, logic.getServerFiles(0, ICommonConst.INFINITY).length);
		// With the setting restored the same upload succeeds, so neither refusal left the account
		// unable to upload.
		assertNull(upload(b, "me.png", "image/png", png(10, 10)).header("X-Error"));
	}
}
