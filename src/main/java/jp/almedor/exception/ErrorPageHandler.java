/*
 * Answers a thrown ErrorPage by forwarding to the template path it carries, after setting UTF-8
 * output, the page's MIME type and a response header with its error code.
 */
package jp.almedor.exception;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.almedor.ICommonConst;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ExceptionHandler;
import org.apache.struts.config.ExceptionConfig;

/**
 * struts-config.xmlのglobal-exceptionsから呼ばれ、投げられたErrorPageを
 * そのErrorPageTypeのテンプレートで表示します。
 */
public class ErrorPageHandler extends ExceptionHandler {

	public ActionForward execute(Exception ex, ExceptionConfig ae,
			ActionMapping mapping, ActionForm formInstance,
			HttpServletRequest request, HttpServletResponse response)
			throws ServletException {
		// Precondition: ex is an ErrorPage, since any other exception type makes this cast throw
		// ClassCastException.
		ErrorPage errorPage = (ErrorPage) ex;
		request.setAttribute(ICommonConst.OUTPUT_ENCODING, "UTF-8");
		request.setAttribute(ICommonConst.OUTPUT_MIMETYPE, errorPage.getMimeType());
		// The header carries the key as stored, e.g. "00042" when the code 42 was set through
		// setErrorCode(bundle, int).
		response.setHeader(ICommonConst.ERROR_HEADER, errorPage.getKey());
		return new ActionForward(errorPage.getPath());
	}
}
