package jp.almedor.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds request URLs.
 */
public class HttpUtil {

	/**
	 * Appends the parameters to the path as a query, each name and value URL-encoded in UTF-8 and
	 * every value of a name given as its own pair: "/a.do" with {x=[1, 2], y=[é]} gives
	 * "/a.do?x=1&x=2&y=%C3%A9". Without parameters the path comes back as it is.
	 *
	 * @param path リクエストのパス
	 * @param parameterMap リクエスト・パラメータ（request.getParameterMap()と同じ形）
	 * @return パスとクエリ
	 * @throws UnsupportedEncodingException never, UTF-8 being always supported
	 */
	public static String toRequestFullPath(String path,
			Map<String, String[]> parameterMap) throws UnsupportedEncodingException {
		StringBuilder builder = new StringBuilder(path);
		char separator = '?';
		for (Map.Entry<String, String[]> entry : parameterMap.entrySet()) {
			String name = URLEncoder.encode(entry.getKey(), "UTF-8");
			for (String value : entry.getValue()) {
				builder.append(separator).append(name).append('=');
				builder.append(URLEncoder.encode(value, "UTF-8"));
				separator = '&';
			}
		}
		return builder.toString();
	}
}
