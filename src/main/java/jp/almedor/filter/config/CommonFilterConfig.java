/*
 * Keeps a list of compiled regular expressions and reports whether any of them occurs anywhere in
 * a given path.
 */
package jp.almedor.filter.config;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonFilterConfig {

	int flag = Pattern.CASE_INSENSITIVE;
	List<Pattern> patterns = new ArrayList<Pattern>();

	/**
	 * Only patterns added afterwards are affected, because addPattern compiles with whatever flag
	 * is current at that moment.
	 */
	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void addPattern(String pattern) {
		Pattern p = Pattern.compile(pattern, flag);
		patterns.add(p);
	}

	/**
	 * Uses find, so a match on any substring counts; with no patterns added this returns false.
	 */
	public boolean isFind(String path) {
		for (Pattern p : patterns) {
			Matcher m = p.matcher(path);
			if (m.find()) {
				return true;
			}
		}
		return false;
	}

}
