/*
 * Sends a request whose path matches one of the filter's init-param patterns to the user timeline,
 * with the path as the user's foreign key, and passes every other request down the chain. init
 * fills the pattern set once, and doFilter checks each request against it.
 */
package jp.almedor.filter;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Enumeration;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import jp.almedor.filter.config.CommonFilterConfig;

/**
 * CommonFilter.
 *
 * <p>パスがinit-paramのパターンに見つかったリクエスト(例: /bob)を、
 * そのパスをforeignKeyとしてユーザのステータス一覧へフォワードします。
 * それ以外のリクエストはそのまま次へ渡します。
 * </p>
 */
public class CommonFilter implements Filter {

	/**
	 * フォワード先
	 */
	static final String USER_TIMELINE = "/statuses/user_timeline.do?foreignKey=";

	/**
	 * パスのパターン
	 */
	CommonFilterConfig config_ = new CommonFilterConfig();

	/**
	 * init-paramの値をすべてパターンとして登録する
	 * @param filterConfig filterConfig
	 */
	public void init(FilterConfig filterConfig) {
		// Each init-param value counts as a pattern; the parameter names themselves play no part.
		Enumeration<?> names = filterConfig.getInitParameterNames();
		while (names.hasMoreElements()) {
			config_.addPattern(filterConfig.getInitParameter((String) names.nextElement()));
		}
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		HttpServletRequest httpRequest = (HttpServletRequest) request;
		// コンテキストパスを除いたパス
		String path = httpRequest.getServletPath();
		// Under a prefix mapping part of the path sits in getPathInfo, so it is appended to
		// rebuild the path without the context path.
		if (httpRequest.getPathInfo() != null) {
			path += httpRequest.getPathInfo();
		}
		if (config_.isFind(path)) {
			// The leading slash is cut off and the rest URL-encoded, so "/bob" forwards to
			// "/statuses/user_timeline.do?foreignKey=bob".
			String foreignKey = URLEncoder.encode(path.substring(1), "UTF-8");
			request.getRequestDispatcher(USER_TIMELINE + foreignKey).forward(request, response);
			// Returning here skips chain.doFilter, so a forwarded request is not also handled by
			// the rest of the chain.
			return;
		}
		chain.doFilter(request, response);
	}

	public void destroy() {
	}

}
