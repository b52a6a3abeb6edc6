/*
 * Checks the lookup rules of the project's type enums, SizeImpl's box fitting, the user release
 * key, status parsing, tag stripping, filter URL patterns and MIME lookup. It extends WebTestBase,
 * so the embedded webapp is started first, and the logic components are then taken from the
 * singleton container that the webapp shares with the tests.
 */
package jp.almedor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import jp.almedor.entity.ISize;
import jp.almedor.entity.IStatusToken;
import jp.almedor.entity.IUser;
import jp.almedor.entity.impl.SizeImpl;
import jp.almedor.filter.config.CommonFilterConfig;
import jp.almedor.logic.IMimeTypeLogic;
import jp.almedor.logic.ITwitterLogic;
import jp.almedor.util.HtmlUtil;

import org.junit.Test;
import org.seasar.framework.container.factory.SingletonS2ContainerFactory;

/**
 * The rules of the project's types that the pages rest on, and the library parts.
 */
public class TypesTest extends WebTestBase {

	@Test
	public void lookupsAndTheirFallbacks() {
		// find falls back rather than failing: null gives HTML for FormatType and USER_ID for
		// SortOrderType, and an unknown id gives MethodType.NONE.
		assertEquals(FormatType.ATOM, FormatType.find("atom"));
		assertEquals(FormatType.HTML, FormatType.find(null));
		assertEquals("rss_2.0", FormatType.RSS.getFeedType());
		// ErrorPageType is looked up with a FormatType id, and the RSS id leads to the XML error
		// page.
		assertEquals(ErrorPageType.XML, ErrorPageType.find(FormatType.RSS.getId()));
		assertEquals(ErrorPageType.IFRAME, ErrorPageType.find("iframe"));
		assertEquals(MethodType.NONE, MethodType.find("other"));
		assertTrue(MethodType.find("page").isPage());
		assertEquals(SortOrderType.USER_ID, SortOrderType.find(null));
		assertEquals(SortOrderType.DISPLAY_NAME, SortOrderType.find("displayName"));
		// SizeType, unlike the others, answers null for an id it does not know.
		assertNull(SizeType.find("9"));
		assertEquals(RepliesType.NEVER, RepliesType.find(RepliesType.NEVER.getId()));
		assertEquals(DeviceType.JABBER, DeviceType.find("jabber"));
		assertEquals(AvailabilityType.OFF, AvailabilityType.find(AvailabilityType.OFF.getId()));
	}

	@Test
	public void computeFitSizeKeepsTheRatioInsideTheBox() {
		ISize size = new SizeImpl();
		size.setWidth(200);
		size.setHeight(100);
		// Both sides scale by one factor, the smaller of box over side: 48/200 = 0.24 against
		// 48/100 = 0.48, so 200x100 becomes 48x24.
		ISize fit = size.computeFitSize(48, 48);
		assertEquals(48, fit.getWidth());
		assertEquals(24, fit.getHeight());
		size.setWidth(10);
		size.setHeight(40);
		// Here the height limits: 24/40 = 0.6 against 24/10 = 2.4, so 10x40 becomes 6x24.
		fit = size.computeFitSize(24, 24);
		assertEquals(6, fit.getWidth());
		assertEquals(24, fit.getHeight());
	}

	@Test
	public void releaseKeyDependsOnUserAndAddress() throws Exception {
		IUser user = createUser("types-key");
		user.setAddress("a@localhost");
		// The key is eight characters, the same on each call, and tied to the address: moving from
		// a@localhost to b@localhost changes it.
		String key = user.getReleaseKey();
		assertEquals(8, key.length());
		assertEquals(key, user.getReleaseKey());
		user.setAddress("b@localhost");
		assertNotEquals(key, user.getReleaseKey());
	}

	@Test
	public void parseStatusFindsUrlsAndRepliesInTextOrder() {
		ITwitterLogic logic = (ITwitterLogic) SingletonS2ContainerFactory.getContainer()
				.getComponent(ITwitterLogic.class);
		// Only three tokens come back, in text order: @bob, the URL and @dave, while x@carol after
		// other text gives none; getRegs() index 0 is the whole match and index 1 the name without
		// its at sign.
		IStatusToken[] tokens = logic.parseStatus("@bob see http://x.org/a?b=1 x@carol and @dave end");
		int[] types = new int[tokens.length];
		for (int i = 0; i < tokens.length; i++) {
			types[i] = tokens[i].getType();
		}
		assertArrayEquals(new int[] { 1, 0, 3 }, types);
		assertEquals("bob", tokens[0].getRegs()[1]);
		assertEquals("http://x.org/a?b=1", tokens[1].getRegs()[0]);
		assertEquals("dave", tokens[2].getRegs()[1]);
		assertEquals(2, logic.parseStatus("hi @bob @carol end").length);
		// At the very start of the text x@carol does give a token, of type 2; an empty status
		// gives null, not an empty array.
		assertEquals(2, logic.parseStatus("x@carol hi")[0].getType());
		assertNull(logic.parseStatus(""));
	}

	@Test
	public void htmlUtilAndFilterConfigAndMimeTypes() throws Exception {
		// Head, script and comment blocks go with their content, and entities are decoded and kept
		// as text, so &lt;c&gt; ends as <c>.
		assertEquals("a&b<c>", HtmlUtil.stripTags(
				"<head><title>t</title></head><script>x</script><!-- c --><p>a&amp;b</p>&lt;c&gt;"));
		// The newline between blocks stays, but the indentation after it goes.
		assertEquals("a b\nc", HtmlUtil.stripTags("<p>a b</p>\n  <p>c</p>"));
		assertEquals("a", HtmlUtil.stripTags("<script>\nx\n</script>a"));
		CommonFilterConfig config = new CommonFilterConfig();
		// With no pattern nothing matches; a pattern is searched anywhere in the path and, as
		// \.DO$ matching /x/a.do shows, regardless of case.
		assertFalse(config.isFind("/a.do"));
		config.addPattern("\\.DO$");
		assertTrue(config.isFind("/x/a.do"));
		assertFalse(config.isFind("/a.ftl"));

		IMimeTypeLogic mime = (IMimeTypeLogic) SingletonS2ContainerFactory.getContainer()
				.getComponent(IMimeTypeLogic.class);
		// Lookup goes by the extension in any case; a name without one, or an unknown extension,
		// gives null.
		assertEquals("image/png", mime.getMimeTypeByFileName("dir/Picture.PNG").getMimeType());
		assertNull(mime.getMimeTypeByFileName("noextension"));
		assertNull(mime.getMimeType(".exe"));
	}
}
