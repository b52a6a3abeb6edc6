package jp.almedor.action.impl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.almedor.action.IAccountAction;
import jp.almedor.action.IDeviceAction;
import jp.almedor.form.IDeviceForm;
import jp.almedor.service.ITwitterService;

/**
 * ＜デバイス設定＞
 *
 * The form's phase chooses the step for the login user's IM device: register an address (it
 * then waits, inactivated, for its release key), activate, switch availability, reset. The
 * answer sends the browser back to the device page.
 */
public class DeviceActionImpl implements IDeviceAction {

	/** フェーズ: アドレス登録 */
	static final int REGISTER = 1;
	/** フェーズ: 有効化 */
	static final int ACTIVATE = 2;
	/** フェーズ: 通知のオン・オフ */
	static final int AVAILABILITY = 3;
	/** フェーズ: 登録解除 */
	static final int RESET = 4;

	/**
	 * デバイスフォーム
	 */
	IDeviceForm actionForm_;
	/**
	 * リクエスト
	 */
	HttpServletRequest request_;
	/**
	 * レスポンス
	 */
	HttpServletResponse response_;

	/**
	 * 初期化
	 */
	public String perform() throws Exception {

		ITwitterService twitterService = getTwitterService();
		switch (actionForm_.getPhase()) {
		case REGISTER:
			twitterService.createDevice(actionForm_.getDeviceType(), actionForm_.getAddress());
			break;
		case ACTIVATE:
			twitterService.activateDevice();
			break;
		case AVAILABILITY:
			twitterService.updateDevice(actionForm_.getAvailabilityType());
			break;
		case RESET:
			twitterService.resetDevice();
			break;
		}
		response_.sendRedirect(request_.getContextPath() + "/account.do?config="
				+ IAccountAction.DEVICE);
		return null;
	}

	public void setDeviceForm(IDeviceForm actionForm) {
		this.actionForm_ = actionForm;
	}

	public void setRequest(HttpServletRequest request) {
		this.request_ = request;
	}

	public void setResponse(HttpServletResponse response) {
		this.response_ = response;
	}

	/**
	 * サービスを返す
	 */
	public ITwitterService getTwitterService() {
		return (ITwitterService) request_.getAttribute("twitterService");
	}
}
