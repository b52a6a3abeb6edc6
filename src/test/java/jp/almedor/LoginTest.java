/*
 * Checks the top page and the login flow through Browser sessions. These include the login form,
 * the administrator signing in and out, and refused credentials. They also cover the X-Login
 * marker that answers login-only pages, and the redirect back to the page that asked for a login.
 */
package jp.almedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The top page and its login form, logging in and out, and landing where login was
 * asked for.
 */
public class LoginTest extends WebTestBase {

	@Test
	public void topPageShowsLoginForm() throws Exception {
		Response r = new Browser().get("/");
		assertEquals(200, r.status_);
		assertTrue(r.body().contains("action=\"/login.do\""));
		assertTrue(r.body().contains("name=\"password\""));
	}

	@Test
	public void loginOnlyPageForwardsToTopPage() throws Exception {
		// /recent.do needs a login, so an anonymous request is answered with the top page's login
		// form and X-Login 1.
		Response r = new Browser().get("/recent.do");
		assertEquals("1", r.header("X-Login"));
		assertTrue(r.body().contains("action=\"/login.do\""));
	}

	@Test
	public void administratorLogsInAndOut() throws Exception {
		Browser b = new Browser();
		Response r = b.login("admin", "admin");
		// With no page waiting, a successful login answers 302 to /recent.do.
		assertEquals(302, r.status_);
		assertTrue(r.header("Location").endsWith("/recent.do"));
		assertTrue(b.get("/root.do").body().contains("Signed in as"));
		// logout=true on root.do ends the session, so the login form shows again and /recent.do
		// asks for a login.
		assertTrue(b.get("/root.do?logout=true").body().contains("name=\"password\""));
		assertEquals("1", b.get("/recent.do").header("X-Login"));
	}

	@Test
	public void wrongPasswordAndUnknownAccountAreRefused() throws Exception {
		Browser b = new Browser();
		Response r = b.login("admin", "wrong");
		// A refused login answers 200 with the form again, an X-Error header and the
		// invalid-password code in the body.
		assertEquals(200, r.status_);
		assertNotNull(r.header("X-Error"));
		assertTrue(r.body().contains(IErrorConst.E_COMMON_INVALID_PASSWORD));
		assertNotNull(b.login("nobody", "admin").header("X-Error"));
		assertEquals("1", b.get("/recent.do").header("X-Login"));
	}

	@Test
	public void loginLandsOnThePageThatAskedForIt() throws Exception {
		Browser b = new Browser();
		// The asking page is remembered with its query string, and the next login redirects there.
		b.get("/replies.do?page=2");
		Response r = b.post("/login.do", "account", "admin", "password", "admin");
		assertTrue(r.header("Location"), r.header("Location").endsWith("/replies.do?page=2"));
	}
}
