/*
 * Converts HTML to plain text: regexes delete whole elements and tags, trim blanks, collapse line
 * breaks, then a few entities are decoded.
 */
package jp.almedor.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlUtil {
	static int flags = Pattern.CASE_INSENSITIVE | Pattern.DOTALL;
	/**
	 * Order matters: head and script blocks go before the generic tag pattern, which would
	 * otherwise keep their inner text.
	 */
	static Pattern[] patterns = {
		Pattern.compile("<head.*?</head.*?>",flags),
		Pattern.compile("<script.*?</script.*?>",flags),
		Pattern.compile("<!--.*?-->", flags),
		Pattern.compile("<[^>]*?>", flags),
		Pattern.compile("^[ \\t]+|[ \\t]+$", flags | Pattern.MULTILINE),
		Pattern.compile("　+", flags),
		Pattern.compile("\\t+", flags)
	};
	public static String stripTags(final String html) {
		String new_html = html;
		for (Pattern pattern:patterns) {
			Matcher matcher = pattern.matcher(new_html);
			new_html=matcher.replaceAll("");
		}
		Pattern pattern = Pattern.compile("(\\r?\\n)+", flags);
		Matcher matcher = pattern.matcher(new_html);
		new_html=matcher.replaceAll("\n");
		pattern = Pattern.compile("　\\r?\\n", flags);
		matcher = pattern.matcher(new_html);
		new_html=matcher.replaceAll("\n");
		new_html = new_html.replace("&lt;", "<");
		new_html = new_html.replace("&gt;", ">");
		new_html = new_html.replace("&nbsp;", " ");
		// Numeric character references are dropped, not decoded.
		new_html = new_html.replaceAll("&#([0-9]+|[xX][0-9a-fA-F]+);", "");
		// Decoded last, so "&amp;lt;" yields "&lt;" rather than "<".
		new_html = new_html.replace("&amp;", "&");
		return new_html;
	}
}
