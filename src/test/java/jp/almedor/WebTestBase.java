/*
 * Gives the web tests one shared embedded Jetty running the webapp and a small HTTP client.
 * startServer brings the server up once per JVM and records its port. Browser.send builds each
 * request against that port, replays and stores cookies in the Browser's own CookieManager, and
 * packs status, headers and body into a Response. login and ticket are built on get and post, and
 * createUser reaches the application's directory logic directly through the singleton container
 * shared with the webapp.
 */
package jp.almedor;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.almedor.entity.IUser;
import jp.almedor.logic.IDirectoryLogic;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.BeforeClass;
import org.seasar.framework.container.factory.SingletonS2ContainerFactory;

/**
 * Starts the real webapp (src/main/webapp, app.dicon, an in-memory H2) once in an embedded Jetty
 * on a free port; tests speak HTTP to it as a browser does.
 */
public abstract class WebTestBase {

	/**
	 * Static, so one server serves every test class in the JVM; startServer runs before each
	 * subclass and returns at once when this is already set.
	 */
	static Server server_;

	static int port_;

	@BeforeClass
	public static void startServer() throws Exception {
		if (server_ != null) {
			return;
		}
		// Set before the webapp starts; DB_CLOSE_DELAY=-1 keeps the in-memory H2 database alive
		// between connections, so data written by one request or test is there for the next.
		System.setProperty("jdbc.url", "jdbc:h2:mem:test;DB_CLOSE_DELAY=-1");
		// Port 0 lets the system choose a free port; the chosen one is read back from the
		// connector once the server has started.
		server_ = new Server(0);
		WebAppContext context = new WebAppContext("src/main/webapp", "/");
		// The webapp's class loader asks the test class path first, so the tests and the webapp
		// share one copy of the Seasar classes and thus the same singleton container that
		// createUser uses.
		context.setParentLoaderPriority(true);
		server_.setHandler(context);
		server_.start();
		port_ = ((ServerConnector) server_.getConnectors()[0]).getLocalPort();
	}

	/**
	 * Makes a user through the program's own directory logic, password "pw".
	 */
	static IUser createUser(String foreignKey) throws Exception {
		return createUser(foreignKey, "UTC");
	}

	/** The same, in the given time zone. */
	static IUser createUser(String foreignKey, String timeZoneId) throws Exception {
		IDirectoryLogic logic = (IDirectoryLogic) SingletonS2ContainerFactory
				.getContainer().getComponent(IDirectoryLogic.class);
		return logic.createUser(foreignKey + " name", foreignKey, "pw",
				foreignKey + "@example.com", 0, "", timeZoneId, "", 1);
	}

	/** One answer: status, headers and body. */
	public static class Response {
		public int status_;
		public Map<String, List<String>> headers_;
		public byte[] bytes_;

		public String body() throws Exception {
			return new String(bytes_, "UTF-8");
		}

		public String header(String name) {
			List<String> values = headers_.get(name);
			// Only the first value of the header; null when the answer lacks it.
			return values == null ? null : values.get(0);
		}
	}

	/** A browser with its own cookies. */
	public static class Browser {
		CookieManager cookies_ = new CookieManager();

		public Response get(String path, String... headers) throws Exception {
			return send("GET", path, null, null, headers);
		}

		/** Posts name, value pairs as a form. */
		public Response post(String path, String... params) throws Exception {
			StringBuilder form = new StringBuilder();
			// params alternate name and value, and only values are URL-encoded: ("q", "a b") sends
			// q=a+b, while an odd count throws ArrayIndexOutOfBoundsException.
			for (int i = 0; i < params.length; i += 2) {
				form.append(i == 0 ? "" : "&").append(params[i]).append('=')
						.append(URLEncoder.encode(params[i + 1], "UTF-8"));
			}
			return send("POST", path, "application/x-www-form-urlencoded",
					form.toString().getBytes("UTF-8"));
		}

		public Response send(String method, String path, String contentType,
				byte[] body, String... headers) throws Exception {
			URL url = new URL("http://localhost:" + port_ + path);
			HttpURLConnection c = (HttpURLConnection) url.openConnection();
			// Redirects are not followed, so a test sees the 3xx status and its Location header
			// itself.
			c.setInstanceFollowRedirects(false);
			c.setRequestMethod(method);
			Map<String, List<String>> cookies = cookies_.get(url.toURI(),
					new java.util.HashMap<String, List<String>>());
			for (Map.Entry<String, List<String>> e : cookies.entrySet()) {
				for (String v : e.getValue()) {
					c.addRequestProperty(e.getKey(), v);
				}
			}
			// Given headers are set after the stored cookies and replace any of the same name, so
			// a Cookie header passed here overrides the jar.
			for (int i = 0; i < headers.length; i += 2) {
				c.setRequestProperty(headers[i], headers[i + 1]);
			}
			if (body != null) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", contentType);
				OutputStream out = c.getOutputStream();
				out.write(body);
				out.close();
			}
			Response r = new Response();
			r.status_ = c.getResponseCode();
			r.headers_ = c.getHeaderFields();
			// The answer's Set-Cookie headers go into the jar for this Browser's next request.
			cookies_.put(url.toURI(), r.headers_);
			// For an error status getInputStream throws, so the error stream is read instead; that
			// can be null, hence the check below.
			InputStream in = r.status_ >= 400 ? c.getErrorStream() : c.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			if (in != null) {
				byte[] b = new byte[8192];
				for (int n; (n = in.read(b)) > 0;) {
					buf.write(b, 0, n);
				}
				in.close();
			}
			r.bytes_ = buf.toByteArray();
			return r;
		}

		/** Logs in and returns the answer of the login. */
		public Response login(String account, String password) throws Exception {
			get("/root.do");
			// The form is posted after a GET of /root.do, so any cookie that page sets goes along
			// with the login.
			return post("/login.do", "account", account, "password", password);
		}

		/** The CSRF ticket that the pages carry. */
		public String ticket() throws Exception {
			// Scrapes the hidden field from /recent.do; gives null when the page carries none.
			Matcher m = Pattern.compile("name=\"csrf_ticket\" value=\"(\\w+)\"")
					.matcher(get("/recent.do").body());
			return m.find() ? m.group(1) : null;
		}
	}
}
