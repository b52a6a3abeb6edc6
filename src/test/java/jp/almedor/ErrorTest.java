/*
 * Drives the web application through Browser sessions and checks how a failure comes back: an
 * X-Error header plus a body shaped by the kind of request. A plain post gets a full HTML error
 * page, an XMLHttpRequest gets a bare error div, and iframe=1 gets JSON wrapped in a textarea. It
 * also checks that a too-long status surfaces the database's SQLSTATE, and that posting a status
 * needs the session's csrf_ticket.
 */
package jp.almedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Failures answered with the error page of the request's type, and the CSRF
 * ticket check.
 */
public class ErrorTest extends WebTestBase {

	/**
	 * Creates the account and signs a new browser in with "pw", the password every test here uses
	 * for created accounts.
	 */
	Browser signedIn(String name) throws Exception {
		createUser(name);
		Browser b = new Browser();
		b.login(name, "pw");
		return b;
	}

	@Test
	public void applicationExceptionAnswersHtmlPageOrXhrFragment() throws Exception {
		Browser b = signedIn("err1");
		String ticket = b.ticket();
		// The test relies on status 987654 not existing, so the removal fails inside the
		// application.
		Response r = b.post("/statuses/remove.do", "statusId", "987654", "csrf_ticket", ticket);
		assertNotNull(r.header("X-Error"));
		assertTrue(r.body().contains("<h1>Error"));
		assertTrue(r.body().contains("The request could not be carried out."));

		// The same failing removal is sent by hand so that the X-Requested-With header can be
		// added.
		r = b.send("POST", "/statuses/remove.do", "application/x-www-form-urlencoded",
				("statusId=987654&csrf_ticket=" + ticket).getBytes("UTF-8"),
				"X-Requested-With", "XMLHttpRequest");
		assertNotNull(r.header("X-Error"));
		assertTrue(r.body().startsWith("<div class=\"error\""));
		assertFalse(r.body().contains("<html>"));

		r = b.post("/statuses/remove.do?iframe=1", "statusId", "987654", "csrf_ticket", ticket);
		assertTrue(r.body().contains("<textarea>{\"error\""));
	}

	@Test
	public void sqlFailureShowsDatabaseMessage() throws Exception {
		Browser b = signedIn("err2");
		StringBuilder tooLong = new StringBuilder();
		// 4001 characters makes the insert fail with SQLSTATE 22001 (string data too long), which
		// the header carries.
		for (int i = 0; i < 4001; i++) {
			tooLong.append('x');
		}
		Response r = b.post("/statuses/update.do", "status", tooLong.toString(),
				"csrf_ticket", b.ticket());
		assertEquals("22001", r.header("X-Error"));
		assertTrue(r.body().contains("A value is too long"));
	}

	@Test
	public void csrfTicketIsRequired() throws Exception {
		Browser b = signedIn("err3");
		Response r = b.post("/statuses/update.do", "status", "no ticket");
		assertEquals(IErrorConst.E_COMMON_CSRF_NO_TICKET, r.header("X-Error"));
		// "0123" does not match the session's ticket, so it gets the invalid-ticket code rather
		// than the no-ticket code.
		r = b.post("/statuses/update.do", "status", "bad ticket", "csrf_ticket", "0123");
		assertEquals(IErrorConst.E_COMMON_CSRF_INVALID_TICKET, r.header("X-Error"));
		r = b.post("/statuses/update.do", "status", "with ticket", "csrf_ticket", b.ticket());
		assertNull(r.header("X-Error"));
		// Only the post with the right ticket is stored on the timeline.
		assertTrue(b.get("/statuses/user_timeline.do?foreignKey=err3").body().contains("with ticket"));
		assertFalse(b.get("/statuses/user_timeline.do?foreignKey=err3").body().contains("bad ticket"));
	}
}
